/*
 * Checks the touch Api against a local ApiServer: config, category and channel lists, profile
 * logging and play info, and that a failed play call clears the stored play info, where the key
 * Api keeps it.
 */
package com.gallaria.android.touch.Api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gallaria.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {
	private ApiServer server;

	@Before
	public void startServer() throws Exception {
		server = ApiServer.start(0);
		// Only the key Api's SERVER_URL is set; the tests below expect the touch Api to reach the
		// local server through it.
		com.gallaria.android.key.Api.Api.SERVER_URL = server.getUrl();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void configCategoriesAndChannelsLoad() {
		assertEquals(0, Api.GetConfig());
		assertEquals(server.getUrl() + "/wap/movies", InfoConfig.m_WapLink);
		assertEquals(InfoConfig.m_WapLink, Api.KEY_LINK_MOVIES);
		assertEquals(server.getUrl() + "/ad/1", InfoConfig.m_lstAdverLink.get(0));
		assertEquals(0, Api.GetListCategory());
		assertEquals(2, Api.m_lstCategory.size());
		// Category links are built on the movies link that the config set.
		assertTrue(Api.m_lstCategory.get(0).GetLink().startsWith(Api.KEY_LINK_MOVIES));
		assertEquals(0, Api.GetListChannel());
		assertEquals(3, Api.m_lstChannel.size());
		assertEquals(0, Api.SendLogProfile("uid", "id", "maker", "model", "35", "452", "04"));
	}

	@Test
	public void movieAndChannelPlayInfo() {
		// Episode 3 of movie 1002, with the two numeric arguments 1280 and 35 passed as the app
		// passes them.
		assertEquals(0, Api.GetPlayMovie("1002", "demo-token", 3, 1280, 35));
		assertEquals(3, Api.m_playMovie.GetCurrentEpisode());
		assertEquals(3, Api.m_playMovie.GetTotalEpisode());
		assertEquals(3, Api.m_playMovie.GetListTitleData().size());
		assertEquals(server.getUrl() + "/media/ad/1", Api.m_playMovie.GetListAdver().get(0).m_Source);
		assertEquals(0, Api.GetPlayChannel(1, "demo-token-2", 1280, 35));
		assertEquals("Kênh 1", Api.m_playChannel.GetName());
	}

	@Test
	public void failedPlayLeavesNoPlayInfo() {
		assertEquals(0, Api.GetPlayMovie("1001", "demo-token", 1, 1280, 35));
		// A failure nulls m_playMovie even right after a success.
		assertEquals(80, Api.GetPlayMovie("1001", "wrong", 1, 1280, 35));
		assertNull(Api.m_playMovie);
		server.stop();
		assertEquals(-1, Api.GetConfig());
		// With the server stopped, the channel call returns -1 and leaves no channel behind.
		assertEquals(-1, Api.GetPlayChannel(1, "demo-token-2", 1280, 35));
		assertNull(Api.m_playChannel);
	}
}
