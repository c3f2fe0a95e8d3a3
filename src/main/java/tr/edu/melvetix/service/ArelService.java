package tr.edu.melvetix.service;

import tr.edu.melvetix.util.SessionManager;

/**
 * The app's own backend (user/*, device/*, notification/*, feedback/*, version/get, ...) with the
 * endpoints of rest.ArelService. The client is the one SessionManager.getService() builds.
 */
public interface ArelService extends tr.edu.melvetix.service.rest.ArelService {

    static ArelService getService() {
        return (ArelService) SessionManager.getService();
    }
}
