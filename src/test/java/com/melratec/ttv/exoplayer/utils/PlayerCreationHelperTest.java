/*
 * Creates a trailer player through PlayerCreationHelper on a plain Application and checks that
 * PlayerManager registers it. The result must succeed, its mediaId must start with trailer_, and
 * activePlayers must map that id to the same player object.
 */
package com.melratec.ttv.exoplayer.utils;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.PlayerManager;
import app.core.PlayerResult;

/**
 * The trailer, splash and VOD players come from PlayerManager through the creation helper,
 * under an id made of the type's prefix.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerCreationHelperTest {

    @Test
    public void trailerPlayerIsLentByThePlayerManager() {
        PlayerResult result = PlayerCreationHelper.createPlayer(RuntimeEnvironment.getApplication(),
                PlayerCreationHelper$PlayerType.TRAILER, null, null, null, "TrailerPlayer");
        assertTrue(PlayerCreationHelper.isSuccessful(result));
        assertTrue(result.mediaId.startsWith("trailer_"));
        // activePlayers is read as a raw Map so the lookup by mediaId needs no knowledge of its
        // key and value types.
        assertSame(result.player, ((Map) PlayerManager.INSTANCE.activePlayers).get(result.mediaId));
        // Released at the end so the shared PlayerManager holds no player from this test.
        PlayerManager.INSTANCE.releasePlayer(result.mediaId);
    }
}
