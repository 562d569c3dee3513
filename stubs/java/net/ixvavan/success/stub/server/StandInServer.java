// Stand-in for the game's own server, which can't be had: it answers the client's URIs on localhost from memory.
package net.ixvavan.success.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.ixvavan.success.dto.ValidResponseDTO;
import net.ixvavan.success.dto.chat.ChatMessageDTO;
import net.ixvavan.success.dto.chat.ChatMessageResponseDTO;
import net.ixvavan.success.dto.chat.ChatSyncDTO;
import net.ixvavan.success.dto.chat.ChatSyncResponseDTO;
import net.ixvavan.success.dto.chat.StoredChatMessageDTO;
import net.ixvavan.success.dto.game.NetGameDTO;
import net.ixvavan.success.dto.game.cancel.CancelGameDTO;
import net.ixvavan.success.dto.game.create.CreateGameDTO;
import net.ixvavan.success.dto.game.create.CreateGameResponseDTO;
import net.ixvavan.success.dto.game.invite.GameInviteResponseDTO;
import net.ixvavan.success.dto.game.random.FindRandomGameDTO;
import net.ixvavan.success.dto.game.random.FindRandomGameResponseDTO;
import net.ixvavan.success.dto.game.update.UpdateGameDTO;
import net.ixvavan.success.dto.game.update.UpdateGameResponseDTO;
import net.ixvavan.success.dto.synch.SynchDTO;
import net.ixvavan.success.dto.synch.SynchResponseDTO;
import net.ixvavan.success.dto.user.UserDTO;
import net.ixvavan.success.dto.user.search.SearchUserDTO;
import net.ixvavan.success.dto.user.search.SearchUserResponseDTO;
import net.ixvavan.success.dto.user.signup.SignUpDTO;
import net.ixvavan.success.dto.user.signup.SignUpResponseDTO;

/**
 * A plain stand-in for the game's server, which is not part of the project. It is not that server
 * and knows nothing of it beyond what the client sends and expects: it lets the game's network
 * code run against localhost.
 *
 * Usage: StandInServer &lt;port&gt; [turnSeconds]. It listens on 127.0.0.1, keeps users, games and
 * chat in memory only and forgets them on exit. turnSeconds (default 48 hours, as the client
 * counts) is the turn time used for the time-up answers; a short one lets those be tried.
 *
 * Every answer is HTTP 200 with "response":"VALID" and non-null lists, except these failures:
 * 401 for a missing or wrong Basic auth (every URI but signUp), 400 for a body that does not
 * parse or an update whose state does not follow the stored one, 404 for an unknown URI or an
 * update of a game that is unknown, not the caller's or not running, 405 for a method other
 * than POST.
 */
public class StandInServer {

    private enum Status {
        OPEN_RANDOM, INVITED, STARTED, REJECTED, FINISHED, CANCELLED, CLOSED
    }

    private static class User {
        private long id;
        private String password;
        private String username;
        private String avatarJson;
        private String facebookId;
    }

    /**
     * opponentId stays null while a random game waits for an opponent. state is the version
     * counter of gameJson: every write must carry the stored state plus one.
     */
    private static class Game {
        private long id;
        private long creatorId;
        private Long opponentId;
        private Status status;
        private String gameJson;
        private int state;
        private Long turnStartTime;
        private Long rejecterId;
    }

    private static class Chat {
        private StoredChatMessageDTO message;
        private long toUserId;
        private boolean delivered;
    }

    /**
     * Thrown to answer with an HTTP status other than 200 and no body.
     */
    private static class Refused extends RuntimeException {
        private final int status;

        private Refused(int status) {
            super(null, null, false, false);
            this.status = status;
        }
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<Long, User> users = new HashMap<>();
    // Insertion order is age order, so findRandom hands out the oldest open game first.
    private final Map<Long, Game> games = new LinkedHashMap<>();
    private final List<Chat> chats = new ArrayList<>();
    private long nextUserId = 1;
    private long nextGameId = 1;
    private long nextChatId = 1;
    private final long turnMillis;
    private final long graceMillis;

    public StandInServer(long turnMillis) {
        this.turnMillis = turnMillis;
        // One hour on a 48 hour turn; the client counts turn time in whole hours.
        this.graceMillis = turnMillis / 48;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("Usage: StandInServer <port> [turnSeconds]");
            System.exit(2);
        }
        long turnSeconds = args.length > 1 ? Long.parseLong(args[1]) : 48L * 3600L;
        new StandInServer(turnSeconds * 1000L).start(Integer.parseInt(args[0]));
    }

    /**
     * Binds to 127.0.0.1 (port 0 picks a free one) and returns the running server, so a caller
     * can read its port and stop it.
     */
    public HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        System.out.println("Stand-in game server listening on http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] reply = null;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                throw new Refused(405);
            }
            String body = readBody(exchange.getRequestBody());
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            Object answer = answer(exchange.getRequestURI().getPath(), body, auth);
            reply = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        } catch (Refused e) {
            status = e.status;
        } catch (JsonParseException e) {
            status = 400;
        } catch (RuntimeException e) {
            status = 500;
        }
        // One line a request, so a run shows which calls the clients made and how they ended.
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + status);
        if (reply != null) {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        } else {
            exchange.sendResponseHeaders(status, -1);
        }
        exchange.close();
    }

    private static String readBody(InputStream in) throws IOException {
        try (InputStream body = in) {
            return new String(body.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The caller is checked before the body is read, so a bad password gives 401 even for a bad
     * body.
     */
    private synchronized Object answer(String uri, String body, String auth) {
        switch (uri) {
            case "/success/user/signUp.json":
                return signUp(parse(body, SignUpDTO.class));
            case "/success/user/search.json":
                return search(caller(auth), parse(body, SearchUserDTO.class));
            case "/success/game/create.json":
                return create(caller(auth), parse(body, CreateGameDTO.class));
            case "/success/game/findRandom.json":
                User randomCaller = caller(auth);
                parse(body, FindRandomGameDTO.class);
                return findRandom(randomCaller);
            case "/success/game/accept.json":
                return accept(caller(auth), parse(body, UpdateGameDTO.class));
            case "/success/game/reject.json":
                return reject(caller(auth), parse(body, UpdateGameDTO.class));
            case "/success/game/update.json":
                return update(caller(auth), parse(body, UpdateGameDTO.class));
            case "/success/game/cancel.json":
                return cancel(caller(auth), parse(body, CancelGameDTO.class));
            case "/success/chat/send.json":
                return sendChat(caller(auth), parse(body, ChatMessageDTO.class));
            case "/success/chat/sync.json":
                User chatCaller = caller(auth);
                parse(body, ChatSyncDTO.class);
                return syncChat(chatCaller);
            case "/success/synch/gamesAndUsers.json":
                return sync(caller(auth), parse(body, SynchDTO.class));
            default:
                throw new Refused(404);
        }
    }

    private <T> T parse(String body, Class<T> type) {
        T dto = gson.fromJson(body, type);
        if (dto == null) {
            throw new Refused(400);
        }
        return dto;
    }

    /**
     * Basic auth of "id:password" as handed out by signUp.
     */
    private User caller(String auth) {
        if (auth == null || !auth.startsWith("Basic ")) {
            throw new Refused(401);
        }
        try {
            String decoded = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
            int colon = decoded.indexOf(':');
            User user = users.get(Long.parseLong(decoded.substring(0, colon)));
            if (user != null && user.password.equals(decoded.substring(colon + 1))) {
                return user;
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            // Falls through to 401, like a wrong password.
        }
        throw new Refused(401);
    }

    /**
     * Needs no auth: the client sends "null:null" before it has an account.
     */
    private SignUpResponseDTO signUp(SignUpDTO dto) {
        if (dto.getUsername() == null || dto.getUsername().trim().isEmpty()) {
            throw new Refused(400);
        }
        SignUpResponseDTO response = new SignUpResponseDTO();
        if (findUser(dto.getUsername()) != null) {
            response.setResponseType(SignUpResponseDTO.ResponseType.ERROR_NAME_EXISTS);
            return response;
        }
        User user = new User();
        user.id = nextUserId++;
        byte[] secret = new byte[12];
        random.nextBytes(secret);
        user.password = Base64.getUrlEncoder().withoutPadding().encodeToString(secret);
        user.username = dto.getUsername();
        user.avatarJson = dto.getAvatarJson();
        user.facebookId = dto.getFacebookId();
        users.put(user.id, user);

        response.setResponseType(SignUpResponseDTO.ResponseType.OK);
        response.setUserId(user.id);
        response.setPassword(user.password);
        response.setInvitePromoActive(false);
        return response;
    }

    /**
     * An exact name, case ignored. The caller never matches, since a game against oneself fails
     * the client's validation.
     */
    private SearchUserResponseDTO search(User caller, SearchUserDTO dto) {
        SearchUserResponseDTO response = new SearchUserResponseDTO();
        User user = dto.getUsername() != null ? findUser(dto.getUsername()) : null;
        if (user != null && user != caller) {
            response.setResponseType(SearchUserResponseDTO.ResponseType.MATCH);
            response.setUserDTO(userDTO(user));
        } else {
            response.setResponseType(SearchUserResponseDTO.ResponseType.NO_MATCH);
        }
        return response;
    }

    /**
     * A real opponent id makes an invite; none or the placeholder -10 makes an open random game.
     */
    private CreateGameResponseDTO create(User caller, CreateGameDTO dto) {
        if (dto.getGameJson() == null) {
            throw new Refused(400);
        }
        Game game = new Game();
        Long opponentId = dto.getOpponentId();
        if (opponentId != null && opponentId > 0) {
            if (!users.containsKey(opponentId)) {
                throw new Refused(404);
            }
            if (opponentId == caller.id) {
                throw new Refused(400);
            }
            game.opponentId = opponentId;
            game.status = Status.INVITED;
        } else {
            game.status = Status.OPEN_RANDOM;
        }
        game.id = nextGameId++;
        game.creatorId = caller.id;
        game.gameJson = dto.getGameJson();
        game.state = 0;
        games.put(game.id, game);

        CreateGameResponseDTO response = new CreateGameResponseDTO();
        response.setResponseType(CreateGameResponseDTO.ResponseType.OK);
        response.setGameId(game.id);
        response.setMaxGames(0);
        return response;
    }

    /**
     * The oldest open random game of someone else becomes an invite for the caller. Its creator
     * hears of it when the caller accepts or declines.
     */
    private FindRandomGameResponseDTO findRandom(User caller) {
        FindRandomGameResponseDTO response = new FindRandomGameResponseDTO();
        response.setResponseType(FindRandomGameResponseDTO.ResponseType.NO_RANDOM_GAME);
        for (Game game : games.values()) {
            if (game.status == Status.OPEN_RANDOM && game.creatorId != caller.id) {
                game.opponentId = caller.id;
                game.status = Status.INVITED;
                response.setResponseType(FindRandomGameResponseDTO.ResponseType.FOUND_RANDOM_GAME);
                response.setGame(netGame(game, caller.id));
                response.setFoundUser(userDTO(users.get(game.creatorId)));
                break;
            }
        }
        return response;
    }

    /**
     * The same accept sent again (a client retry) gets the same OK; anything else that does not
     * fit the invite gets ERROR_UPDATE_FAILED.
     */
    private GameInviteResponseDTO accept(User caller, UpdateGameDTO dto) {
        Game game = games.get(dto.getId());
        boolean invitee = game != null && game.opponentId != null && game.opponentId == caller.id;
        if (invitee && game.status == Status.INVITED && dto.getState() == game.state + 1 && dto.getGameJson() != null) {
            game.gameJson = dto.getGameJson();
            game.state = dto.getState();
            game.status = Status.STARTED;
            game.turnStartTime = System.currentTimeMillis();
        }
        GameInviteResponseDTO response = new GameInviteResponseDTO();
        response.setInviteCount(0);
        if (invitee && game.status == Status.STARTED && dto.getState() == game.state) {
            response.setResponseType(GameInviteResponseDTO.ResponseType.OK);
            response.setTurnStartTime(game.turnStartTime);
        } else {
            response.setResponseType(GameInviteResponseDTO.ResponseType.ERROR_UPDATE_FAILED);
        }
        return response;
    }

    /**
     * Always VALID; the creator learns of the decline through sync.
     */
    private ValidResponseDTO reject(User caller, UpdateGameDTO dto) {
        Game game = games.get(dto.getId());
        if (game != null && game.opponentId != null && game.opponentId == caller.id
                && game.status == Status.INVITED && dto.getState() == game.state + 1 && dto.getGameJson() != null) {
            game.gameJson = dto.getGameJson();
            game.state = dto.getState();
            game.status = Status.REJECTED;
            game.rejecterId = caller.id;
        }
        return new ValidResponseDTO();
    }

    /**
     * An end turn (finished false) or the end of the game (finished true). A write must carry the
     * stored state plus one; the stored state itself is a retry and gets OK without a change;
     * any other state is refused with 400, so an older game never replaces a newer one.
     */
    private UpdateGameResponseDTO update(User caller, UpdateGameDTO dto) {
        Game game = games.get(dto.getId());
        if (game == null || !participates(game, caller.id)) {
            throw new Refused(404);
        }
        UpdateGameResponseDTO response = new UpdateGameResponseDTO();
        response.setResponseType(UpdateGameResponseDTO.ResponseType.OK);
        if (game.status == Status.FINISHED && dto.isFinished()) {
            return response;
        }
        if (game.status != Status.STARTED) {
            throw new Refused(404);
        }
        if (dto.getState() == game.state) {
            response.setTurnStartTime(game.turnStartTime);
            return response;
        }
        if (dto.getState() != game.state + 1 || dto.getGameJson() == null) {
            throw new Refused(400);
        }
        long now = System.currentTimeMillis();
        if (!dto.isFinished()) {
            long turnTime = now - game.turnStartTime;
            // Either error closes the game, because the client deletes its copy on it.
            if (!dto.isTimeUp() && turnTime > turnMillis + graceMillis) {
                game.status = Status.CLOSED;
                response.setResponseType(UpdateGameResponseDTO.ResponseType.ERROR_TIME_UP);
                return response;
            }
            if (dto.isTimeUp() && turnTime < turnMillis - graceMillis) {
                game.status = Status.CLOSED;
                response.setResponseType(UpdateGameResponseDTO.ResponseType.ERROR_TIME_NOT_UP);
                return response;
            }
        }
        game.gameJson = dto.getGameJson();
        game.state = dto.getState();
        if (dto.isFinished()) {
            game.status = Status.FINISHED;
        } else {
            game.turnStartTime = now;
            response.setTurnStartTime(now);
        }
        return response;
    }

    /**
     * Always VALID, also for a game already gone.
     */
    private ValidResponseDTO cancel(User caller, CancelGameDTO dto) {
        Game game = games.get(dto.getId());
        if (game != null && participates(game, caller.id) && game.status != Status.FINISHED && game.status != Status.CLOSED) {
            game.status = Status.CANCELLED;
        }
        return new ValidResponseDTO();
    }

    /**
     * Outside a running game of the caller and the addressee the response type stays null: the
     * client reads any type but OK as "game finished", and the enum has no other constant.
     */
    private ChatMessageResponseDTO sendChat(User caller, ChatMessageDTO dto) {
        ChatMessageResponseDTO response = new ChatMessageResponseDTO();
        Game game = games.get(dto.getGameId());
        if (game != null && game.status == Status.STARTED && participates(game, caller.id)
                && Long.valueOf(dto.getToUserId()).equals(otherPlayer(game, caller.id)) && dto.getMessage() != null) {
            StoredChatMessageDTO message = new StoredChatMessageDTO();
            message.setId(nextChatId++);
            message.setGameId(game.id);
            message.setFromUserId(caller.id);
            message.setMessage(dto.getMessage());
            message.setTimestamp(System.currentTimeMillis());
            Chat chat = new Chat();
            chat.message = message;
            chat.toUserId = dto.getToUserId();
            chats.add(chat);

            response.setResponseType(ChatMessageResponseDTO.ResponseType.OK);
            response.setId(message.getId());
            response.setTimestamp(message.getTimestamp());
        }
        return response;
    }

    /**
     * Each message to the caller is handed out once, and only while its game is running: the
     * client deletes a game's chat together with the game.
     */
    private ChatSyncResponseDTO syncChat(User caller) {
        List<StoredChatMessageDTO> messages = new ArrayList<>();
        for (Chat chat : chats) {
            Game game = games.get(chat.message.getGameId());
            if (!chat.delivered && chat.toUserId == caller.id && game.status == Status.STARTED) {
                chat.delivered = true;
                messages.add(chat.message);
            }
        }
        ChatSyncResponseDTO response = new ChatSyncResponseDTO();
        response.setChatMessages(messages);
        return response;
    }

    /**
     * gameStates holds the client's state of every net game it has. A game goes back only when
     * the client lacks it or has a lower state; a higher state asks the client to send its update
     * again; games the client should drop are listed as deleted. users carries the other players
     * of the caller's live games that are not in friendIds.
     */
    private SynchResponseDTO sync(User caller, SynchDTO dto) {
        long self = caller.id;
        Map<Long, Integer> states = dto.getGameStates() != null ? dto.getGameStates() : Collections.<Long, Integer>emptyMap();
        List<Long> friendIds = dto.getFriendIds() != null ? dto.getFriendIds() : Collections.<Long>emptyList();
        List<NetGameDTO> outGames = new ArrayList<>();
        List<Long> sendUpdates = new ArrayList<>();
        List<Long> deleted = new ArrayList<>();

        for (Map.Entry<Long, Integer> entry : states.entrySet()) {
            Game game = games.get(entry.getKey());
            int state = entry.getValue() != null ? entry.getValue() : 0;
            if (game == null || !participates(game, self) || game.status == Status.FINISHED
                    || game.status == Status.CANCELLED || game.status == Status.CLOSED
                    || (game.status == Status.REJECTED && game.rejecterId == self)) {
                deleted.add(entry.getKey());
            } else if (state < game.state) {
                outGames.add(netGame(game, self));
            } else if (state > game.state) {
                sendUpdates.add(game.id);
            }
        }

        Set<Long> others = new LinkedHashSet<>();
        for (Game game : games.values()) {
            if (participates(game, self) && (game.status == Status.OPEN_RANDOM || game.status == Status.INVITED || game.status == Status.STARTED)) {
                if (!states.containsKey(game.id)) {
                    outGames.add(netGame(game, self));
                }
                Long other = otherPlayer(game, self);
                if (other != null) {
                    others.add(other);
                }
            }
        }
        List<UserDTO> userDTOs = new ArrayList<>();
        for (Long other : others) {
            if (!friendIds.contains(other)) {
                userDTOs.add(userDTO(users.get(other)));
            }
        }

        SynchResponseDTO response = new SynchResponseDTO();
        response.setGames(outGames);
        response.setUsers(userDTOs);
        response.setSendUpdatesForGames(sendUpdates);
        response.setDeletedGames(deleted);
        response.setInvitePromoActive(false);
        response.setInviteCount(0);
        return response;
    }

    private User findUser(String username) {
        for (User user : users.values()) {
            if (user.username.equalsIgnoreCase(username.trim())) {
                return user;
            }
        }
        return null;
    }

    private static boolean participates(Game game, long userId) {
        return game.creatorId == userId || (game.opponentId != null && game.opponentId == userId);
    }

    /**
     * Null while a random game has no opponent yet.
     */
    private static Long otherPlayer(Game game, long userId) {
        return game.creatorId == userId ? game.opponentId : Long.valueOf(game.creatorId);
    }

    private static NetGameDTO netGame(Game game, long userId) {
        NetGameDTO netGame = new NetGameDTO();
        netGame.setId(game.id);
        netGame.setGameJson(game.gameJson);
        netGame.setRejected(game.status == Status.REJECTED);
        netGame.setCreatedBySelf(game.creatorId == userId);
        netGame.setState(game.state);
        netGame.setOpponentId(otherPlayer(game, userId));
        netGame.setTurnStartTime(game.turnStartTime);
        return netGame;
    }

    private static UserDTO userDTO(User user) {
        UserDTO dto = new UserDTO();
        dto.setId(user.id);
        dto.setUsername(user.username);
        dto.setAvatarJson(user.avatarJson);
        dto.setFacebookId(user.facebookId);
        return dto;
    }
}
