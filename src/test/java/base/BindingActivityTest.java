package base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BindingActivityTest {
    public static class Screen extends BindingActivity<Screen.Binding> {
        final List<String> calls = new ArrayList<>();

        static class Binding implements ViewBinding {
            final FrameLayout root;

            Binding(FrameLayout root) {
                this.root = root;
            }

            @Override
            public View getRoot() {
                return root;
            }
        }

        @Override
        public Binding createViewBinding() {
            calls.add("createViewBinding");
            return new Binding(new FrameLayout(this));
        }

        @Override
        public void initStatusBar() {
            calls.add("initStatusBar");
        }

        @Override
        public void initViews() {
            calls.add("initViews:" + (getBinding() != null));
        }

        @Override
        public void setupRecyclerView() {
            calls.add("setupRecyclerView");
        }

        @Override
        public void observeData() {
            calls.add("observeData");
        }

        @Override
        public void onCreateDone() {
            calls.add("onCreateDone");
        }
    }

    @Test
    public void createShowsTheBindingThenRunsTheHooksInOrder() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        assertEquals(List.of("createViewBinding", "initStatusBar", "initViews:true", "setupRecyclerView",
                "observeData", "onCreateDone"), screen.calls);
        assertSame(screen.getBinding().getRoot().getParent(), screen.findViewById(android.R.id.content));

        screen.showToast(com.ikeyboard.theme.pink.crystal.butterfly.R.string.app_name);
        assertEquals(screen.getString(com.ikeyboard.theme.pink.crystal.butterfly.R.string.app_name), ShadowToast.getTextOfLatestToast());

        controller.stop();
        assertTrue(screen.stopped);
        controller.destroy();
        assertTrue(screen.destroyed);
    }
}
