/*
 * Checks the key Api's parsing against a local ApiServer that is started fresh on a free port for
 * each test: movie and channel play info lands in Api's static fields, subtitle tracks load and
 * index their cues by time, error answers return their code, and RecordMovie keeps a resume point
 * in the app's storage. Because Api keeps its results in statics, each test reads them right after
 * the call that fills them, and a failed call is checked against what the previous success left.
 */
package com.gallaria.android.key.Api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.example.hdvdecoderandroid.HDVDecoder;
import com.gallaria.android.key.video.TitleData;
import com.gallaria.stub.ApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {
	private ApiServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port; SERVER_URL is reset for every test so that all
		// Api calls go to this server.
		server = ApiServer.start(0);
		Api.SERVER_URL = server.getUrl();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Builds the JSON argument that a play call takes; for example, play(1002, "demo-token", 2)
	 * asks for episode 2.
	 */
	private static JSONObject play(int movieId, String token, int episode) throws Exception {
		return new JSONObject().put("movieID", movieId).put("accesstoken", token).put("episode", episode);
	}

	@Test
	public void moviePlayInfoHasSubtitlesAdvertsEpisodesAndRelatedFilms() throws Exception {
		// A return of 0 means success, and Api.m_playMovie now holds the answer.
		assertEquals(0, Api.GetPlayMovie(play(1002, "demo-token", 2)));
		PlayMovie movie = Api.m_playMovie;
		assertEquals("1002", movie.GetMovieID());
		assertEquals(2, movie.GetCurrentEpisode());
		assertEquals(3, movie.GetTotalEpisode());
		assertEquals(server.getUrl() + "/media/movie/1002/2", movie.GetLinkPlay());
		// two languages, then the "off" entry the players expect last
		assertEquals(3, movie.GetListTitleData().size());
		assertNull(movie.GetListTitleData().get(2).getLinkSub());
		// a pre-roll, then a mid-roll after 5 minutes
		assertEquals(2, movie.GetListAdver().size());
		assertEquals(300000, movie.GetListAdver().get(1).m_timeDuration);
		assertEquals(2, movie.getListSeason().size());
		assertEquals(1, movie.getListRelateFilm().size());
		assertEquals("Original", movie.getAudioext().get(0).getLabel());
	}

	@Test
	public void channelPlayInfoFillsTheChannelStrip() throws Exception {
		// Fetching one channel also fills the channel list, three channels, all of them listed as
		// related to the playing one.
		assertEquals(0, Api.GetPlayChannel(new JSONObject().put("channelID", 2).put("accesstoken", "demo-token-2")));
		assertEquals(2, Api.m_playChannel.GetCurrentChannelTV());
		assertEquals(server.getUrl() + "/media/channel/2", Api.m_playChannel.GetLinkPlay());
		assertEquals(3, Api.m_lstChannel.size());
		assertEquals(3, Api.m_playChannel.getListRelateChannel().size());
	}

	@Test
	public void subtitlesLoadPlainRc4HexAndPerCueEncoded() throws Exception {
		Api.GetPlayMovie(play(1001, "demo-token", 1));
		// Tracks 0 and 1 of movie 1001 both load as whole files: there is no cue at 4200 ms, and
		// cue 1 covers 5000 ms.
		for (int i = 0; i < 2; i++) {
			TitleData sub = Api.m_playMovie.GetListTitleData().get(i);
			sub.LoadDataSub();
			assertTrue(sub.getStatusLoaded());
			assertFalse(sub.NEWEST_ENCRYPT_SUB);
			assertEquals(-1, sub.getKeyOnTime(4200));
			assertEquals(1, sub.getKeyOnTime(5000));
		}
		assertEquals("The river is high today.<br>Take the bridge.", Api.m_playMovie.GetListTitleData().get(0).getTitle(1).mTitle);
		assertEquals("Hôm nay nước sông lên cao.<br>Hãy đi qua cầu.", Api.m_playMovie.GetListTitleData().get(1).getTitle(1).mTitle);

		Api.GetPlayMovie(play(1002, "demo-token", 1));
		TitleData sub = Api.m_playMovie.GetListTitleData().get(0);
		sub.LoadDataSub();
		// Movie 1002's track keeps each cue encoded; a cue's text decodes with its own key and the
		// movie ID, here the cue found at 18000 ms.
		assertTrue(sub.NEWEST_ENCRYPT_SUB);
		int key = sub.getKeyOnTime(18000);
		assertEquals("On the table, by the door.", HDVDecoder.decode(sub.getTitle(key).mTitle, key, 1002));
	}

	@Test
	public void brokenDeviceListIsUpperCase() {
		Api.getListDeviceBroken();
		assertEquals("NEXUS 7", Api.m_lstDevice.get(1));
	}

	@Test
	public void newMoviePushMessageFillsTheList() {
		Api.GetMoviesNew("[{\"id\":1003,\"name\":\"Phố cổ (Season 2)\"},{\"id\":1004,\"name\":\"Cuộc đua\"}]");
		assertEquals(2, Api.m_lstMovieNew.size());
		assertEquals(1004, Api.m_lstMovieNew.get(1).mMovieID);
		Api.GetMoviesNew(null);
		assertEquals(0, Api.m_lstMovieNew.size());
	}

	@Test
	public void errorAnswerGivesItsCodeAndUnreachableServerGivesMinusOne() throws Exception {
		Api.GetPlayMovie(play(1001, "demo-token", 1));
		PlayMovie playing = Api.m_playMovie;
		// A wrong token returns the server's code 80 and an unknown movie returns 200; neither
		// replaces the movie already stored.
		assertEquals(80, Api.GetPlayMovie(play(1002, "wrong", 1)));
		assertEquals(200, Api.GetPlayMovie(play(9999, "demo-token", 1)));
		assertSame(playing, Api.m_playMovie);
		// With the server gone, a play call returns -1 and the device list ends up empty instead
		// of throwing.
		server.stop();
		assertEquals(-1, Api.GetPlayChannel(new JSONObject().put("channelID", 1).put("accesstoken", "demo-token-2")));
		Api.getListDeviceBroken();
		assertTrue(Api.m_lstDevice.isEmpty());
	}

	@Test
	public void recordMovieKeepsEpisodePositionAcrossInstances() {
		// Saves episode 2 at 61000 ms for movie 1002; the second instance reads it back by movie
		// ID alone.
		RecordMovie record = new RecordMovie(RuntimeEnvironment.getApplication(), 1002, "demo-token");
		record.setSeekEp(2, 61000);
		record.setRecordMovie();

		RecordMovie again = new RecordMovie(RuntimeEnvironment.getApplication(), 1002);
		again.getRecordMovie();
		assertEquals(2, again.getCurEp());
		assertEquals(61000, again.getCurSeek());
		// Asking for episode 3 gives a seek of 0, because the saved 61000 ms belongs to episode 2.
		again.getSeekRecordMovie(3, "1002");
		assertEquals(0, again.getCurSeek());
		// A movie with no saved record reads as episode 1.
		RecordMovie other = new RecordMovie(RuntimeEnvironment.getApplication(), 1001);
		other.getRecordMovie();
		assertEquals(1, other.getCurEp());
	}
}
