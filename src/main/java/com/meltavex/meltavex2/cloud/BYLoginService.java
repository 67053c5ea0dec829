package com.meltavex.meltavex2.cloud;

import android.content.Context;

import com.meltavex.meltavex2.MeltaVex2;
import com.meltavex.meltavex2.model.BYUser;
import com.meltavex.meltavex2.persistence.dao.BYUserDAO;

/**
 * Signs the user in at the server and keeps the account on the device. The database holds one
 * user's data, so another user than the stored one is refused with "Wrong user".
 */
public class BYLoginService {

    private final BYRESTConnector restConnector;
    private final Context context;

    public BYLoginService(BYRESTConnector restConnector, Context context) {
        this.restConnector = restConnector;
        this.context = context;
    }

    /** Checks the credentials at the server; startSession opens a new sync session there. */
    public void login(String userName, String password, boolean startSession) throws Exception {
        BYUserDAO userDAO = MeltaVex2.dataManager().getUserDAO();
        BYUser storedUser = userDAO.loadUser();
        // The names are compared without regard to case. With no stored user, any name is
        // accepted.
        if (storedUser != null && !storedUser.getUsername().equalsIgnoreCase(userName)) {
            throw new Exception("Wrong user");
        }
        // Set before the request, because the login call authenticates with these credentials.
        restConnector.setCredentials(userName, password);
        BYUser user = restConnector.requestResource("/User/Login?startSession=" + startSession, BYUser.class, null, false);
        // The password is kept with the saved user. The default user is changed only once the save
        // has returned.
        user.setPassword(password);
        userDAO.saveUser(user);
        restConnector.setDefaultUser(user);
    }
}
