package shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;
import com.sort.smart.cleandab.remote.ProductMgr;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import utils.DeviceIds;

/** The product config comes from assets/product.json; CheckNextVersion compares the app version. */
@RunWith(RobolectricTestRunner.class)
public class ProductMgrTest {

  @Test
  public void initReadsProductJsonAndCheckNextVersionAnswersFromIt() {
    AtomicBoolean done = new AtomicBoolean();
    ProductMgr.inst().Init(ApplicationProvider.getApplicationContext(), done::set);
    assertTrue(done.get());
    assertEquals(999, ProductMgr.Config().appConfig.NextVersion);
    assertEquals(100, ProductMgr.Config().appConfig.AutoShowLang);

    // app version 1.0.0 ("100") is below NextVersion 999
    assertFalse(ProductMgr.inst().CheckNextVersion());

    ProductMgr.Config().appConfig.NextVersion = 100;
    assertTrue(ProductMgr.inst().CheckNextVersion());

    DeviceIds.advertisingId = "00000000-0000-4000-8000-000000000001"; // a test device
    try {
      assertFalse(ProductMgr.inst().CheckNextVersion());
    } finally {
      DeviceIds.advertisingId = "";
      ProductMgr.Config().appConfig.NextVersion = 999; // later tests in this JVM see the shipped config
    }
  }
}
