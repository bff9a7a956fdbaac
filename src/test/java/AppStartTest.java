import static org.junit.Assert.assertEquals;

import com.bralerix.plugin.manager.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void appGivesItsContext() {
        assertEquals("Pink Crystal Butterfly Keyboard", App.getContext().getString(com.ikeyboard.theme.pink.crystal.butterfly.R.string.app_name));
    }
}
