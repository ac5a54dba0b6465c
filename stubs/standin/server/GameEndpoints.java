// Part of the game-server stand-in: the endpoints of the main screen and the crossword game.
package standin.server;

import com.google.gson.JsonObject;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

class GameEndpoints implements GameServer.Endpoints {
    @Override
    public MockResponse answer(String path, JsonObject body, RecordedRequest request, Player player) {
        switch (path) {
            default:
                return null;
        }
    }
}
