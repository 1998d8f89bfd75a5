/*
 * Server stand-in (not part of the app): a replacement for the app's servers, written from the
 * app's own callers. See StandInServer.
 */
package standin.server;

/**
 * One area of the app's servers (accounts, files, …): a class that registers the paths it
 * answers. A new area is one class and one line in {@link StandInServer#AREAS}.
 */
public interface Area {
    void register(Routes routes);
}
