// Stand-in for the sale-banner (ad) service the View tabs ask: answers each placement's banner from the properties file that the system property tordenix.ad.file names.
package com.tordenix.ad;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

public class SaleBannerService {

    /**
     * The banner text of the placement; null when the service has none.
     */
    public static String getBanner(String placement) throws IOException {
        String file = System.getProperty("tordenix.ad.file");
        if (file == null) {
            return null;
        }
        Properties banners = new Properties();
        try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            banners.load(reader);
        }
        return banners.getProperty(placement);
    }
}
