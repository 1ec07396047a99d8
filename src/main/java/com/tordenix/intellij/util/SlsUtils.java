/*
 * Saves the chosen log settings as JSON under one fixed key through StorageUtils and uses them to
 * send log entries. putLog reads those settings, finds the account whose profile name matches the
 * selected one, and sends the item to the selected project and store through a new SlsService for
 * the selected region.
 */
package com.tordenix.intellij.util;

import com.tordenix.intellij.model.config.AccountModel;
import com.tordenix.intellij.model.sls.LogContentModel;
import com.tordenix.intellij.model.sls.SlsModel;
import com.tordenix.intellij.service.sls.SlsService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SlsUtils {
    private static final String SLS_MODEL_KEY = "SLS_MODEL_KEY";

    private static final Gson GSON = new GsonBuilder().create();

    /**
     * Returns null both when nothing is stored and when the stored JSON cannot be parsed, so
     * callers cannot tell the two apart.
     */
    @Nullable
    public static SlsModel getSlsModel() {
        Optional<String> jsonOpt = StorageUtils.getValue(SLS_MODEL_KEY);
        try {
            return jsonOpt.map(s -> GSON.fromJson(s, SlsModel.class)).orElse(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveSlsModel(@NotNull SlsModel model) {
        StorageUtils.setValue(SLS_MODEL_KEY, GSON.toJson(model));
    }

    /**
     * Returns without error when settings are missing or no account matches the selected profile;
     * only failures from SlsService reach the caller.
     */
    public static void putLog(LogContentModel logContentModel) throws Exception {
        SlsModel slsModel = getSlsModel();
        if(slsModel == null) {
            return;
        }
        Optional<AccountModel> accountOpt = AccountUtils.getAllAccounts()
                .stream()
                .filter(a -> a.getProfileName().equals(slsModel.getSelectedProfileName()))
                .findAny();
        if (!accountOpt.isPresent()) {
            return;
        }
        SlsService slsService = new SlsService(
                accountOpt.get().getAk(),
                accountOpt.get().getSecret(),
                slsModel.getSelectedRegionId());
        slsService.putLog(slsModel.getSelectedProject(),slsModel.getSelectedLogStore(),logContentModel.getLogItem());
    }

}
