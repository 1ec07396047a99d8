/*
 * Opens an SSH shell for a host in the IDE's Terminal tool window and can type a startup command
 * into it. It reports start and end through PluginUtils stat events that share one trace id. The
 * credentials come from HostSettings and feed a caching SSH runner whose process hook schedules
 * the command. After connecting, the Terminal window is activated and the session is opened by
 * reflection on the UI thread. The charset helpers read and write the project's SSH console
 * options, which this runner also uses.
 */
package com.tordenix.intellij.util;

import com.tordenix.commons.ssh.HostSettings;
import com.tordenix.intellij.core.EventTypeEnum;
import com.tordenix.intellij.core.REvent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.remote.AuthType;
import com.intellij.remote.RemoteCredentialsHolder;
import com.intellij.remote.RemoteSdkException;
import com.intellij.ssh.process.SshShellProcess;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.plugins.remotesdk.console.SshConsoleOptionsProvider;
import com.jetbrains.plugins.remotesdk.console.SshTerminalCachingRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutionException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.terminal.AbstractTerminalRunner;
import org.jetbrains.plugins.terminal.TerminalView;

public class UltimateUtils {
    private static Logger logger = LogManager.getLogger(UltimateUtils.class);

    public static void openBuiltInTerminal(Project project, HostSettings hostSettings, String initCommand) {
        // One trace id links the start event to whichever end event follows, either a failed
        // connect or a successfully opened session.
        String traceId = PluginUtils.generateTraceId(EventTypeEnum.TERMINAL);

        // The label depends only on whether a password is non-null. The credentials built below
        // choose their auth type by whether the private key is blank.
        PluginUtils.statDeployStart(hostSettings.getPassword() != null ? "using password" : "using private key",
                new REvent(EventTypeEnum.TERMINAL, traceId));

        RemoteCredentialsHolder credentialsHolder = getCredFromHostSettings(hostSettings);

        SshConsoleOptionsProvider optionsProvider = SshConsoleOptionsProvider.getInstance(project);

        // The anonymous subclass hooks process creation so each shell the runner starts can
        // receive the init command.
        SshTerminalCachingRunner runner = new SshTerminalCachingRunner(
                project, credentialsHolder, optionsProvider.getCharset()) {
            @Override
            protected SshShellProcess createProcess(@Nullable String directory) throws ExecutionException {
                SshShellProcess process = super.createProcess(directory);
                try {
                    if (!StringUtils.isBlank(initCommand)) {
                        OutputStream outputStream = process.getOutputStream();

                        // The write runs on a background task, so createProcess returns the
                        // process without waiting through the 500 ms pause.
                        ExecutionUtils.runInBackground(null, "", false, true, "", () -> {
                            try {
                                // try to wait 500ms for the outputstream prompt ready!
                                Thread.sleep(500);
                            } catch (InterruptedException ignore) {
                            }
                            try {
                                // The trailing newline makes the remote shell run the line.
                                // Encoding uses the same charset the runner was built with, so
                                // non-ASCII text matches what the terminal decodes.
                                outputStream.write((initCommand + "\n").getBytes(optionsProvider.getCharset()));
                                outputStream.flush();
                            } catch (IOException e) {
                                UltimateUtils.logger.error("failed to write command to remote terminal", e);
                            }
                        });
                    }
                } catch (Exception e) {
                    // If scheduling fails, the error is logged and the process is still returned,
                    // so the terminal opens without the command.
                    UltimateUtils.logger.error("error exec command in process", e);
                }
                return process;
            }
        };

        try {
            // On a connect failure, the code logs it, records a failed end event with the message,
            // and shows an error dialog on the UI thread. It then returns before the tool window
            // is touched.
            runner.connect();
        } catch (RemoteSdkException e) {
            logger.debug("error connect remote host", e);
            PluginUtils.statDeployEnd(false, e.getMessage(), new REvent(EventTypeEnum.TERMINAL, traceId));
            UIUtil.invokeLaterIfNeeded(() -> Messages.showErrorDialog(project, e.getMessage(), "Error"));
            return;
        }

        UIUtil.invokeLaterIfNeeded(() -> {
            // invokeLaterIfNeeded runs the activation on the UI thread, which may happen after
            // this method has moved on.
            ToolWindow window = ToolWindowManager.getInstance(project).getToolWindow("Terminal");
            window.activate(null);
        });

        try {
            // Blocks the calling thread for 450 ms after queueing activation. An interrupt only
            // ends the wait early and is logged at debug level.
            Thread.sleep(450);
        } catch (InterruptedException e) {
            logger.debug("", e);
        }

        Class<TerminalView> terminalViewClass = TerminalView.class;
        Method openTerminalMethod;
        try {
            // Looks up createNewSession with the (Project, AbstractTerminalRunner) signature
            // first, then runner-only. If neither exists, it logs and throws a RuntimeException.
            openTerminalMethod = terminalViewClass.getMethod("createNewSession", Project.class, AbstractTerminalRunner.class);
        } catch (NoSuchMethodException e) {
            try {
                openTerminalMethod =
                        terminalViewClass.getMethod("createNewSession", AbstractTerminalRunner.class);
            } catch (NoSuchMethodException e1) {
                logger.error("couldn't find method to open terminal view", e1);
                throw new RuntimeException("couldn't find method to open terminal view");
            }
        }

        TerminalView terminalView = TerminalView.getInstance(project);
        // The local is copied because openTerminalMethod is assigned in several branches, and a
        // lambda can only capture an effectively final variable.
        Method method = openTerminalMethod;
        UIUtil.invokeLaterIfNeeded(() -> {
            try {
                // The parameter count tells which signature was found: one parameter takes just
                // the runner.
                if (method.getParameterCount() == 1) {
                    method.invoke(terminalView, runner);
                } else {
                    method.invoke(terminalView, project, runner);
                }
                // The success event is recorded only if invoke returns normally. A reflection
                // failure shows a dialog and records no end event.
                PluginUtils.statDeployEnd(true, "remote terminal is running",
                        new REvent(EventTypeEnum.TERMINAL, traceId));
            } catch (IllegalAccessException | InvocationTargetException e) {
                logger.error("reflection error when open terminal", e);
                Messages.showErrorDialog(e.getMessage(), "Error");
            }
        });
    }

    /**
     * openBuiltInTerminal reads this charset both when building the runner and when encoding the
     * init command.
     */
    public static void setCharsetToUTF8(Project project) {
        SshConsoleOptionsProvider.getInstance(project).setCharset(Charset.forName("UTF-8"));
    }

    public static Charset getCharset(Project project) {
        return SshConsoleOptionsProvider.getInstance(project).getCharset();
    }

    /**
     * A non-blank private key selects KEY_PAIR, uses the value as the key file path, and adds the
     * passphrase only when it is non-blank. Otherwise PASSWORD auth is used with the password as
     * given.
     */
    private static RemoteCredentialsHolder getCredFromHostSettings(HostSettings hostSettings) {
        RemoteCredentialsHolder credentialsHolder = new RemoteCredentialsHolder();
        credentialsHolder.setHost(hostSettings.getHost());
        credentialsHolder.setPort(hostSettings.getPort());
        credentialsHolder.setUserName(hostSettings.getUser());
        if (!StringUtils.isBlank(hostSettings.getPrivateKey())) {
            credentialsHolder.setAuthType(AuthType.KEY_PAIR);
            credentialsHolder.setPrivateKeyFile(hostSettings.getPrivateKey());
            if (!StringUtils.isBlank(hostSettings.getKeyphrase())) {
                credentialsHolder.setPassphrase(hostSettings.getKeyphrase());
            }
        } else {
            credentialsHolder.setAuthType(AuthType.PASSWORD);
            credentialsHolder.setPassword(hostSettings.getPassword());
        }
        return credentialsHolder;
    }
}
