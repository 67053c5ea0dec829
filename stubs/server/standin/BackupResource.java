// Stand-in for the app's REST server: keeps the database copy that a user sends to the support.
package standin;

import java.util.Base64;
import java.util.Map;

import standin.StandInServer.ApiError;
import standin.StandInServer.Handler;
import standin.StandInServer.Request;

/**
 * POST /User/&lt;id&gt;/DatabaseBackup with the app's database file (gzip-compressed) keeps it as the user's
 * "databaseBackup" (base64), replacing the one sent before.
 */
class BackupResource {

    private final ServerState state;

    BackupResource(ServerState state) {
        this.state = state;
    }

    void register(Map<String, Handler> user) {
        user.put("DatabaseBackup", this::backup);
    }

    private Object backup(Request request) throws Exception {
        if (!"POST".equals(request.method) || request.path.length != 0) {
            throw new ApiError(404, "NOT_FOUND");
        }
        byte[] database = request.body();
        if (database.length == 0) {
            throw new ApiError(400, "EMPTY_BODY");
        }
        request.user.addProperty("databaseBackup", Base64.getEncoder().encodeToString(database));
        return "";
    }
}
