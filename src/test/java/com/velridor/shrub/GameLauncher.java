package com.velridor.shrub;

import com.velridor.shrub.umi.FerInfoActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// Starts the game under Robolectric, as Android would, and plays the Lua scripts' part: each line of
// standard input is a message for leJesting; replies come out through the engine stand-in's Lua bridge.
// Run by the README's start command through JUnitCore, which exits when the input ends.
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(FerInfoActivity.class).setup();
        leJesting.pathologicalDense("", 1);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            leJesting.laboratoryProboscis(line);
        }
    }
}
