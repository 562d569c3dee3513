/*
 * Holds isometric actors as children and, on every act, sorts them by their compareTo and rewrites
 * their z indices so actors behind are drawn first and nearer ones over them. add and remove keep
 * the sorted list, a by-name lookup and the scene2d children in step.
 */
package net.ixvavan.success.app.main.ingame.ui.isometric;

import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Similar to a regular Group, but takes Actors that implements IsometricActor, so that the actors can dynamically switch Z level upon Y position
 */
public class IsometricGroup extends Group {
    private List<IsometricActor> mapUIItems = new ArrayList();
    private Map<String, IsometricActor> nameToActor = new HashMap();

    @Override
    public void act(float delta) {
         super.act(delta);

        // Requires the group to have a parent; indices start one above its z index, e.g. parent 2
        // with three items gives 3, 4 and 5.
        int parentZ = getParent().getZIndex();
        Collections.sort(mapUIItems);

        for (int index = 0; index < mapUIItems.size(); index++) {
            mapUIItems.get(index).setZIndex(parentZ + index + 1);
        }
    }

    public void add(IsometricActor actor) {
        // Duplicates are detected by equals, so adding the same actor twice has no effect.
        if (!mapUIItems.contains(actor)) {
            mapUIItems.add(actor);
            // Two actors with the same name share one key, so get returns the later one.
            nameToActor.put(actor.getName(), actor);

            addActor(actor);
        }
    }

    public void removeAll(List<IsometricActor> actors) {
        for (IsometricActor actor : actors) {
            remove(actor);
        }
    }

    public void remove(IsometricActor actor) {
        mapUIItems.remove(actor);
        nameToActor.remove(actor.getName());
        actor.remove();
    }

    public IsometricActor get(String actorName) {
        return nameToActor.get(actorName);
    }
}
