package dialogues.dialoguesonobjects;

import net.fabricmc.loader.Knot;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/** Loads the mod through the stand-in loader before JUnit looks at a test class. */
public class LoaderSession implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        try {
            // Runs once per session, before any test class loads Minecraft or mod classes.
            Knot.launch();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
