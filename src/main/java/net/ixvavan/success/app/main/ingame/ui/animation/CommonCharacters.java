/*
 * Creates and holds a shared character portrait actor through a lazily created singleton.
 * getPoliceCharacter returns null until init has been called. Each call to init builds a new actor
 * with no talk listener, replacing the previous one.
 */
package net.ixvavan.success.app.main.ingame.ui.animation;

import java.util.Arrays;

public class CommonCharacters {
    private final static String CHARACTER_PATH = "data/images/ingame/location/common/";
    private static CommonCharacters instance;
    private CharacterActor policeCharacter;

    private CommonCharacters() {
    }

    /**
     * Synchronising means that concurrent first calls create only one instance.
     */
    public static synchronized CommonCharacters getInstance() {
        if (instance == null) {
            instance = new CommonCharacters();
        }

        return instance;
    }

    public void init() {
        // The talking list cycles through several faces. The idle list repeats the Face5 region
        // for many 0.1 s steps and ends on Face6, so the face changes only near the end of each
        // idle cycle.
        policeCharacter = new CharacterActor(
                CHARACTER_PATH+"police/character.atlas",
                Arrays.asList("Face5", "Face2", "Face8", "Face1", "Face7", "Face3", "Face5", "Face8", "Face1", "Face2", "Face3", "Face5",
                        "Face2", "Face8", "Face1", "Face2", "Face3", "Face5", "Face8", "Face1", "Face2", "Face3"),
                Arrays.asList("Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5",
                        "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5",
                        "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face6"),
                null);
    }

    /**
     * This is null before init.
     */
    public CharacterActor getPoliceCharacter() {
        return policeCharacter;
    }
}
