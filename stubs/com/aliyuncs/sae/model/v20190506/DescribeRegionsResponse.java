// Stand-in for the cloud SDK's SAE DescribeRegions response (filled from the stand-in cloud's JSON answer).
package com.aliyuncs.sae.model.v20190506;

import java.util.List;

public class DescribeRegionsResponse {
    private Integer code;
    private List<Region> regions;

    public Integer getCode() {
        return code;
    }

    public List<Region> getRegions() {
        return regions;
    }

    public static class Region {
        private String regionId;
        private String localName;

        public String getRegionId() {
            return regionId;
        }

        public String getLocalName() {
            return localName;
        }
    }
}
