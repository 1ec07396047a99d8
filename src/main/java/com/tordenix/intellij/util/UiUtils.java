package com.tordenix.intellij.util;

import com.tordenix.ad.SaleBannerService;
import com.intellij.ide.BrowserUtil;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectUtil;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.content.Content;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JLabel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class UiUtils {
    private static Logger logger = LogManager.getLogger(UiUtils.class);

    /**
     * Id of the View tool window, as plugin.xml registers it.
     */
    private static final String VIEW_TOOL_WINDOW_ID = "tordenix View";

    /**
     * The View tab of the type, in the project that the component belongs to; null when it has none.
     */
    public static <T extends Content> T getContent(Class<T> type, Component component) {
        Project project = ProjectUtil.guessCurrentProject(component);
        ToolWindow window = ToolWindowManager.getInstance(project).getToolWindow(VIEW_TOOL_WINDOW_ID);
        if (window == null) {
            return null;
        }
        for (Content content : window.getContentManager().getContents()) {
            if (type.isInstance(content)) {
                return type.cast(content);
            }
        }
        return null;
    }

    /**
     * Asks the ad service for each View tab's banner and shows it above the tab; a tab without one
     * shows none. Tabs are laid out in a BorderLayout whose north holds the banner.
     */
    public static void updateAllSaleBanner(Project project) {
        ToolWindow window = ToolWindowManager.getInstance(project).getToolWindow(VIEW_TOOL_WINDOW_ID);
        if (window == null) {
            return;
        }
        Map<Content, String> banners = new LinkedHashMap<>();
        for (Content content : window.getContentManager().getContents()) {
            try {
                banners.put(content, SaleBannerService.getBanner(content.getTabName()));
            } catch (IOException e) {
                logger.debug("can't get the sale banner", e);
                banners.put(content, null);
            }
        }
        ExecutionUtils.invokeLater(() -> banners.forEach((content, banner) -> {
            Container tab = content.getComponent();
            Component old = ((BorderLayout) tab.getLayout()).getLayoutComponent(BorderLayout.NORTH);
            if (old != null) {
                tab.remove(old);
            }
            if (banner != null) {
                tab.add(new JLabel(banner), BorderLayout.NORTH);
            }
            tab.revalidate();
        }));
    }

    /**
     * Prints the text into the console as a link that opens the url.
     */
    public static void addCheckLibraryToRunConsole(ConsoleViewImpl consoleView, String text, String url) {
        consoleView.printHyperlink(text, p -> BrowserUtil.browse(url));
    }
}
