/*
 * Obtains an invitation code for the phone number typed into the shared RegionConfigurable and
 * stores it there through saveInvitation. The trimmed phone goes to generateInvitationCode. A
 * failure whose message says a code already exists falls back to queryInvitationCode for the same
 * phone. Every other failure ends in an error dialog passed to ExecutionUtils.invokeLaterIfNeeded,
 * so a non-blank request normally ends in one save or one dialog.
 */
package com.tordenix.intellij.config;

import com.tordenix.commons.invitation.InvitationResponse;
import com.tordenix.intellij.util.ExecutionUtils;
import com.tordenix.intellij.util.StringUtils;
import com.intellij.openapi.ui.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

class InvitationGenerateListener implements ActionListener {
    final RegionConfigurable regionConfigurable;

    InvitationGenerateListener(RegionConfigurable regionConfigurable) {
        this.regionConfigurable = regionConfigurable;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A blank phone field ends the action silently, with no dialog.
        if (StringUtils.isNoneBlank(regionConfigurable.cellPhone.getText())) {
            try {
                InvitationResponse response = regionConfigurable.invitationService.generateInvitationCode(regionConfigurable.cellPhone.getText().trim());
                if (!response.isSuccess()) {
                    // Only this exact message, compared case-sensitively, leads to the lookup of
                    // the existing code; any other failure message is shown as is below.
                    if ("invitation code is exist".equals(response.getMsg())) {
                        InvitationResponse queryResponse = regionConfigurable.invitationService.queryInvitationCode(regionConfigurable.cellPhone.getText().trim());
                        String invitationCode = regionConfigurable.invitationService.resolveInvitationCode(queryResponse);
                        // The code is resolved before the success check, and both must hold; a
                        // failed query or a blank resolved code gives the generic retry dialog
                        // instead of a save.
                        if (queryResponse.isSuccess() && StringUtils.isNoneBlank(invitationCode)){
                            regionConfigurable.saveInvitation(invitationCode);
                            return;
                        } else {
                            ExecutionUtils.invokeLaterIfNeeded(() -> Messages.showErrorDialog("can't create invitation code, please retry or contact the administrator", "Error"));
                            return;
                        }
                    }
                    ExecutionUtils.invokeLaterIfNeeded(() -> Messages.showErrorDialog(response.getMsg(), "Error"));
                    return;
                }

                // A successful response can still resolve to a blank code, which leads to the
                // generic error dialog rather than a save.
                String result = regionConfigurable.invitationService.resolveInvitationCode(response);
                if (StringUtils.isNoneBlank(result)) {
                    regionConfigurable.saveInvitation(result);
                    return;
                }

                ExecutionUtils.invokeLaterIfNeeded(() -> Messages.showErrorDialog("can't create invitation code, please retry or contact the administrator", "Error"));
            } catch (IOException ex) {
                ExecutionUtils.invokeLaterIfNeeded(() -> Messages.showErrorDialog(ex.getMessage(), "Error"));
            }
        }
    }
}
