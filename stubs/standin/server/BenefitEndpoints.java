// Part of the game-server stand-in: the endpoints of the benefit centre, the 100-yuan envelope and the eat/drink/sleep tasks.
package standin.server;

import com.google.gson.JsonObject;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

class BenefitEndpoints implements GameServer.Endpoints {
    @Override
    public MockResponse answer(String path, JsonObject body, RecordedRequest request, Player player) {
        switch (path) {
            default:
                return null;
        }
    }
}
