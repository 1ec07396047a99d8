/*
 * Copies the trimmed invitation code from the shared RegionConfigurable's invitationCode field to
 * the clipboard when an action event fires.
 */
package com.tordenix.intellij.config;

import com.tordenix.commons.util.CommonUtils;
import com.tordenix.intellij.util.StringUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InvitationCopyListener implements ActionListener {
    final RegionConfigurable regionConfigurable;

    InvitationCopyListener(RegionConfigurable regionConfigurable) {
        this.regionConfigurable = regionConfigurable;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Text that isNoneBlank rejects is skipped, so nothing is copied and the clipboard keeps
        // what it held before.
        if (StringUtils.isNoneBlank(regionConfigurable.invitationCode.getText())) {
            CommonUtils.copyStringToClipboard(regionConfigurable.invitationCode.getText().trim());
        }
    }
}
