// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.MediaInfo (the library is not served):
// the decoder names of the current source.
package tv.danmaku.ijk.media.player;

public class MediaInfo {
    public String mMediaPlayerName;
    public String mVideoDecoder;
    public String mAudioDecoder;
}
