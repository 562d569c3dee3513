/*
 * Menu entry that wraps one game action, shows its full or short label, and passes itself to a
 * callback when selected. Whether the entry is unavailable is worked out once, in the constructor.
 * A buy is blocked when the player cannot add its item, and a job application is blocked when the
 * job has no openings. Because the flag is not recomputed, it reflects the player and job state at
 * the time the item was built.
 */
package net.ixvavan.success.app.main.ingame.menu.item;

import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.screens.locations.unemployment.action.ApplyForJobAction;
import net.ixvavan.success.app.main.player.PlayerManager;

public class ActionMenuItem implements MenuItem
{
    private GameAction gameAction;
    private boolean showDialog;
    /**
     * Receives this item on selection; itemSelected throws if it is null.
     */
    private ItemSelected<ActionMenuItem> itemSelectedCallback;
    private boolean shortLabel;
    private boolean unavailable;

    public ActionMenuItem(GameAction gameAction, ItemSelected<ActionMenuItem> itemSelectedCallback)
    {
        // The shorter constructors default showDialog and shortLabel to false.
        this(gameAction, false, itemSelectedCallback, false);
    }

    public ActionMenuItem(GameAction gameAction, boolean showDialog, ItemSelected<ActionMenuItem> itemSelectedCallback)
    {
        this(gameAction, showDialog, itemSelectedCallback, false);
    }

    public ActionMenuItem(GameAction gameAction, boolean showDialog, MenuItem.ItemSelected<ActionMenuItem> itemSelectedCallback, boolean shortLabel)
    {
        this.gameAction = gameAction;
        this.showDialog = showDialog;
        this.itemSelectedCallback = itemSelectedCallback;
        this.shortLabel = shortLabel;

        // A snapshot; isUnavailable returns it unchanged, so the item must be rebuilt to reflect
        // later changes to the player or the job.
        this.unavailable = isUnavailable(gameAction);
    }

    private boolean isUnavailable(GameAction gameAction)
    {
        boolean result = false;

        if(null != gameAction)
        {
            Item item = gameAction.getItem();
            // A buy without an item never reaches allowAdd and stays available.
            if( gameAction.isType(GameAction.ActionType.BUY) && null != item && !PlayerManager.getPlayer().allowAdd(item) )
            {
                result = true;
            }
            else if( gameAction.isType(GameAction.ActionType.APPLY_FOR_JOB) )
            {
                // The cast relies on every APPLY_FOR_JOB action being an ApplyForJobAction; any
                // other class with that type throws ClassCastException here.
                ApplyForJobAction applyForJobAction = (ApplyForJobAction)gameAction;

                if( applyForJobAction.getJob().isNoOpenings() )
                {
                    result = true;
                }
            }

        }

        return result;
    }


    @Override
    public String getLabel()
    {
        // Read anew on each call, unlike the unavailable flag.
        return shortLabel ? gameAction.getShortLabel() : gameAction.getLabel();
    }

    @Override
    public MenuItemType getMenuItemType()
    {
        return MenuItemType.ACTION;
    }

    @Override
    public void itemSelected()
    {
        itemSelectedCallback.callback(this);
    }

    @Override
    public boolean isUnavailable()
    {
        return unavailable;
    }

    @Override
    public String toString()
    {
        return getLabel();
    }

    public GameAction getGameAction()
    {
        return gameAction;
    }

    /**
     * Only stored; this class never acts on it.
     */
    public boolean showDialog()
    {
        return showDialog;
    }
}
