package tr.edu.melvetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import standin.StandInServer;
import tr.edu.melvetix.util.SessionManager;

public class LoginTest extends AppTestBase {

    @Test
    public void aStudentLogsInFromTheMainScreen() {
        MainActivity main = startAppLoggedIn(STUDENT, STUDENT_PASSWORD);
        SessionManager session = SessionManager.getSessionManager(main);
        assertTrue(session.isLoggedIn());
        assertEquals("Elif", session.getLoginData().getAd());
        assertEquals("2026", session.getAktifYil());
        waitFor(() -> StandInServer.calls().stream().anyMatch(c -> c.startsWith("user/addtags")));
    }
}
