/*
 * Keeps one in-memory list of saved games and mirrors it to a JSON file. init loads the file once,
 * drops net games that fail LocalGameValidCheckNetGameValidatorFilter, and rewrites the file if
 * any were dropped. It must run before the other methods, because the list stays null until then.
 * Each mutator edits the list under the instance monitor and then calls persistGames, which
 * serializes the list on the executor thread, writes it and passes the same JSON to every
 * registered GameDataListener. Games are matched by gameID throughout, so a game with an id
 * already stored replaces the old entry instead of adding a second one.
 */
package net.ixvavan.success.app.main.game.state;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.SerializationException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.ixvavan.success.app.main.executor.Executor;
import net.ixvavan.success.app.main.game.state.dto.GameDTO;
import net.ixvavan.success.app.main.game.state.dto.LocalGameValidCheckNetGameValidatorFilter;
import net.ixvavan.success.app.main.gamedata.GameDataListener;
import net.ixvavan.success.app.main.mainmenu.dialog.message.InfoMessage;
import net.ixvavan.success.app.main.mainmenu.dialog.message.Messages;
import net.ixvavan.success.app.main.net.chat.BaseChatService;
import net.ixvavan.success.app.main.ui.UIManager;
import net.ixvavan.success.app.main.util.I18N;
import net.ixvavan.success.app.main.util.collections.Filter;
import net.ixvavan.success.app.main.util.collections.Lists;
import net.ixvavan.success.app.main.util.io.JsonUtil;

public class GamePersist {
  private static GamePersist instance;
  /**
   * Names a local-storage file; init prefixes it with the profilePath property, so
   * getGamesFilename returns the prefixed name only after init.
   */
  private static String gamesFilename = "games.json";
  private List<GameDTO> games;
  private boolean inited = false;
  /**
   * Copy-on-write, so listeners can be added or removed on other threads while the executor thread
   * iterates them in broadcastPersistedData.
   */
  private List<GameDataListener> gamedataListeners = new CopyOnWriteArrayList<GameDataListener>();

  private GamePersist() {
  }

  public static synchronized GamePersist getInstance() {
    if (instance == null) {
      instance = new GamePersist();
    }
    return instance;
  }

  public synchronized void init() {
    if (inited) {
      // don't init twice
      return;
    }

    String profilePath = System.getProperty("profilePath"); // may be null, and that's OK

    if (profilePath != null && !"".equals(profilePath)) {
      // The prefix is joined as-is, so "p/" gives "p/games.json"; profilePath must carry its own
      // trailing separator.
      gamesFilename = profilePath + gamesFilename;
    }

    games = getPersisted();
    List<GameDTO> validGames = Lists.filter(games, LocalGameValidCheckNetGameValidatorFilter.getInstance());
    // The file is rewritten only when the filter removed something, so a file of valid games is
    // not written at startup.
    if (validGames.size() < games.size()) {
      games = validGames;
      persistGames();
    }
    inited = true;
  }

  public synchronized void persist(List<GameDTO> gs) {
    for (GameDTO g : gs) {
      addGame(g);
    }

    // An empty list changes nothing and schedules no write.
    if (gs.size() > 0) {
      persistGames();
    }
  }

  public synchronized void persist(GameDTO g) {
    addGame(g);
    persistGames();
  }

  public synchronized GameDTO getClonedGame(Long id) {
    for (GameDTO g : games) {
      if (g.getGameID().equals(id)) {
        return JsonUtil.getInstance().clone(g);
      }
    }
    return null;
  }

  /**
   * Returns the stored list itself, not a copy; edits made through it reach the file only with a
   * later persist call.
   */
  public synchronized List<GameDTO> getGames() {
    return games;
  }

  /**
   * Every stored game whose id matches any requested game is removed together with its chat
   * messages, and the file is written once at the end, only if something was removed.
   */
  public synchronized void delete(List<GameDTO> gamesToDelete) {
    boolean deleted = false;
    for (GameDTO gameToDelete : gamesToDelete) {
      Iterator<GameDTO> gameDtoIt = games.iterator();
      while (gameDtoIt.hasNext()) {
        GameDTO g = gameDtoIt.next();
        if (g.getGameID().equals(gameToDelete.getGameID())) {
          gameDtoIt.remove();
          BaseChatService.getInstance().deleteGameMessages(gameToDelete.getGameID());
          deleted = true;
        }
      }
    }
    if (deleted) {
      persistGames();
    }
  }

  /**
   * Removes the first match only, deletes its chat messages and writes immediately; an unknown id
   * does nothing.
   */
  public synchronized void delete(Long gameId) {
    Iterator<GameDTO> gameDtoIt = games.iterator();
    while (gameDtoIt.hasNext()) {
      GameDTO g = gameDtoIt.next();
      if (g.getGameID().equals(gameId)) {
        gameDtoIt.remove();
        BaseChatService.getInstance().deleteGameMessages(gameId);
        persistGames();
        break;
      }
    }
  }

  public synchronized List<GameDTO> getNetGames() {
    return Lists.filter(games, new Filter<GameDTO>() {
      @Override
      public boolean keep(GameDTO gameDTO) {
        return !gameDTO.isAgainstComputer() && !gameDTO.isSolo();
      }
    });
  }

  /**
   * The matching entry keeps its position and is replaced by the given object; a game with a new
   * id is appended.
   */
  private void addGame(GameDTO game) {
    int ix = getIndexOf(games, game);
    if (ix >= 0) {
      games.set(ix, game);
    } else {
      games.add(game);
    }
  }

  private void persistGames() {
    // Serialization happens later on the executor thread. The lock is held while serializing, so the
    // list is read under the same monitor as the mutators.
    Executor.getInstance().submit(new Runnable() {
      @Override
      public void run() {
        String json;
        synchronized (GamePersist.this) {
          json = JsonUtil.getInstance().toJson(getGamesInternal());
        }
        // Writing and broadcasting run outside the lock, so the list may change meanwhile; the
        // write scheduled by that change carries it.
        JsonUtil.getInstance().writeJsonToFile(json, gamesFilename);
        broadcastPersistedData(json, gamesFilename);
      }
    });
  }

  private synchronized List<GameDTO> getGamesInternal() {
    return games;
  }

  private int getIndexOf(List<GameDTO> gameDTOs, GameDTO game) {
    int ix = -1;
    Long id = game.getGameID();
    for (int i = 0; i < gameDTOs.size(); i++) {
      if (gameDTOs.get(i).getGameID().equals(id)) {
        ix = i;
        break;
      }
    }
    return ix;
  }

  private List<GameDTO> getPersisted() {
    List<GameDTO> persisted;
    if (JsonUtil.getInstance().fileExists(gamesFilename)) {
      try {
        persisted = (ArrayList<GameDTO>) (JsonUtil.getInstance().readFromJsonFile(ArrayList.class, gamesFilename));
        // A file that parses to null counts as an empty list.
        if (persisted == null) {
          persisted = new ArrayList<GameDTO>();
        }
      } catch (SerializationException e) {
        // An unreadable file is deleted, and a message is put first in the queue; it is shown at
        // once only when a game UI exists.
        Gdx.files.local(gamesFilename).delete();
        Messages.getInstance().addMessageFirst(new InfoMessage(I18N.get("mainmenu_msg.read.games.failed"),
          true));
        if (UIManager.getInstance().getGameUI() != null) {
          Messages.getInstance().showNextMessage();
        }
        persisted = new ArrayList<GameDTO>();
      }
    } else {
      persisted = new ArrayList<GameDTO>();
    }
    return persisted;
  }

  public static String getGamesFilename() {
    return gamesFilename;
  }

  /**
   * Only rewrites games already stored; a game with an unknown id is ignored, not added.
   */
  public synchronized void updatePersist(GameDTO gameDTO) {
    if (getIndexOf(games, gameDTO) >= 0) {
      persist(gameDTO);
    }
  }

  public void addGameDataListener(GameDataListener gameDataListener) {
    gamedataListeners.add(gameDataListener);
  }

  public void removeGameDataListener(GameDataListener gameDataListener) {
    gamedataListeners.remove(gameDataListener);
  }

  private void broadcastPersistedData(String jsonData, String filename) {
    if (!gamedataListeners.isEmpty()) {
      for (GameDataListener gameDataListener : gamedataListeners) {
        gameDataListener.persistedJsonData(jsonData, filename);
      }
    }
  }
}
