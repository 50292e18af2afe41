package app.sytetec;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.sytetec.models.PreLoginResponse;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModelParsingTest {

    @Test
    public void preLoginResponseReadsTheServerKeys() {
        PreLoginResponse response = new Gson().fromJson(
                "{\"tnc_url\":\"http://127.0.0.1/tnc\",\"power_text_enabled\":\"1\",\"power_text\":\"Powered\"}",
                PreLoginResponse.class);
        assertEquals("http://127.0.0.1/tnc", response.getTncUrl());
        assertEquals("1", response.getPowerTextEnabled());
        assertEquals("Powered", response.getPowerText());
    }
}
