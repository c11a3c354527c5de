/*
 * Holds one subtitle track. It takes SRT-style text, either fetched from a link or passed in,
 * decrypts it with RC4 when it arrives as one hex line, and parses it into a list of Title
 * entries. Playback code then finds the entry for a position in milliseconds, either by binary
 * search or by a short scan around the last entry shown. The lookups assume entries are in time
 * order as they appear in the source; nothing sorts them. SetContentData drives loading: it stores
 * the text, parses it, then drops the text and the link.
 */
package com.gallaria.android.key.video;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.gallaria.android.key.Api.ApiKey;
import com.gallaria.android.touch.Api.RC4;
import com.gallaria.android.key.Online.HTTPConnection;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class TitleData {
    private List<Title> mTitle;
    private String mLanguage;
    private String mLinkSub;
    private boolean mIsEncode = false;
    private boolean m_isLoaded = false;
    /**
     * Set true at the start of each parse, and set back to false when more than two parsed entries
     * contain a period.
     */
    public boolean NEWEST_ENCRYPT_SUB = false;
    /**
     * Holds the text until parsing. Once releaseRawData sets it to null, parseValue treats the
     * track as empty.
     */
    private String mRawData = "";
    private int mCurKeyRC4;
    private String mHash;
    private int mMask;
    private List<Long> mTimeKey = new ArrayList<Long>();
    Bitmap mImgFlag;

    public TitleData() {
        mTitle = new ArrayList<Title>();
    }

    public TitleData(String rawData) {
        mRawData = rawData;
        mTitle = new ArrayList<Title>();
    }

    /**
     * Tries the download up to three times and stops at the first stream that decodes. Any
     * exception or undecodable data leaves mImgFlag null, and it stays null if all three tries
     * fail.
     */
    public void LoadImageFlag(String link) {
        int i = 0;
        do {
            try {
                URL url = new URL(link);
                mImgFlag = BitmapFactory.decodeStream(url.openConnection().getInputStream());
            } catch (Exception e) {
                mImgFlag = null;
            }
        } while (++i < 3 && mImgFlag == null);
    }

    /**
     * Fetches the text at mLinkSub and parses it. SetContentData clears the link afterwards, so a
     * second load needs setLinkSub again.
     */
    public void LoadDataSub() {
        HTTPConnection httpConn = new HTTPConnection(mLinkSub);
        String rawData = httpConn.getStringContent();
        SetContentData(rawData);
    }
    
    /**
     * mTitle is not cleared here, so calling this again appends the new entries after the old
     * ones.
     */
    public void SetContentData(String rawData) {
		setRawData(rawData);
		mCurKeyRC4 = 0;
		// The key comes from the native ApiKey call and is used only when the text is detected as
		// encoded.
		parseValue(ApiKey.nativeGetNewRC4Key());
		mLinkSub = null;
		releaseRawData();
	}

    public boolean getStatusLoaded() {
        return m_isLoaded;
    }

    public void setRawData(String rawData) {
        mRawData = rawData;
    }

    public void appendRawData(String rawData) {
        mRawData += rawData;
    }

    /**
     * Returns an empty string when no entry covers the time or the id is out of range.
     */
    public String getNextTitleOnTime(int idChecked, long timer) {
        int id = getNextKeyOnTime(idChecked, timer);

        if (id >= 0 && getTitle(id) != null)
            return getTitle(id).mTitle;
        return "";
    }

    public String getTitleOnTime(long timer) {
        int id = getKeyOnTime(timer);

        if (id >= 0 && getTitle(id) != null)
            return getTitle(id).mTitle;
        return "";
    }

    /**
     * Runs the same binary search as getKeyOnTime, but on a miss it returns the closest entry
     * before the time. Example with entries 0–1000, 2000–3000 and 4000–5000 at time 1500: mid 1
     * starts after 1500, so end and nId become 0. Then mid 0 ends before 1500, so begin becomes 1,
     * the loop ends, and 0 is returned.
     */
    public int getNearKeyOnTime(long current) {
        int begin = 0;
        int end = mTitle.size() - 1;
        int nId = 0;

        while (end >= begin) {
            int mid = (begin + end) / 2;

            if (current >= mTitle.get(mid).mTimeStart && current <= mTitle.get(mid).mTimeEnd) {
                return mid;
            }

            if (current > mTitle.get(mid).mTimeEnd) {
                nId = mid;
                begin = mid + 1;
            }

            if (current < mTitle.get(mid).mTimeStart) {
                end = mid - 1;
                nId = end;
            }

        }

        // A time before the first entry leaves nId at -1, which is clamped to 0. An empty list
        // also returns 0.
        if (nId < 0)
            nId = 0;
        return nId;
    }

    /**
     * Returns the index whose inclusive start–end range holds the time. It returns -1 when the
     * time falls in a gap, before the first entry, after the last, or when the list is empty.
     */
    public int getKeyOnTime(long current) {
        int begin = 0;
        int end = mTitle.size() - 1;
        while (end >= begin) {
            int mid = (begin + end) / 2;
            if (current >= mTitle.get(mid).mTimeStart && current <= mTitle.get(mid).mTimeEnd) {
                return mid;
            }

            if (current > mTitle.get(mid).mTimeEnd) {
                begin = mid + 1;
            }

            if (current < mTitle.get(mid).mTimeStart) {
                end = mid - 1;
            }
        }

        return -1;
    }

    // get id next on time
    public int getNextKeyOnTime(int idChecked, long timer) {
        // If the entry at idChecked still covers the time, that index is returned (a negative
        // idChecked counts as 0). Otherwise nearby entries are scanned forward, then backward.
        int idRes = -1;
        int idCur = idChecked;
        if (idCur < 0) {
            idCur = 0;
        }

        if (idCur >= 0 && idCur < mTitle.size()) {
            Title curTitle = mTitle.get(idCur);
            if (!(timer >= curTitle.mTimeStart && timer <= curTitle.mTimeEnd)) {
                // check later
                int count = 5;
                int i;
                // count is tested after each comparison, counting down from 5, so each direction
                // checks at most six neighbours, idCur+1 through idCur+6.
                for (i = idCur + 1; i < mTitle.size(); i++) {
                    Title title = mTitle.get(i);
                    if (timer >= title.mTimeStart && timer <= title.mTimeEnd) {
                        return i;
                    }

                    if (count-- <= 0) {
                        break;
                    }
                }// for

                // reached the end of the list without a match, and the time is past the current title
                if (i >= mTitle.size() && timer > curTitle.mTimeEnd) {
                    // Gives -1 without scanning backward, but only when the forward scan reached
                    // the end of the list rather than stopping at its six-entry limit.
                    return idRes;
                }

                // check ago
                count = 5;
                // Checks idCur-1 down to idCur-6. If nothing matches, the result is -1.
                for (i = idCur - 1; i >= 0; i--) {
                    Title title = mTitle.get(i);
                    if (timer >= title.mTimeStart && timer <= title.mTimeEnd) {
                        return i;
                    }

                    if (count-- <= 0) {
                        break;
                    }
                }// for

            }
            else
                idRes = idCur; // return current
        }

        // Also -1 when idCur is past the end, for example on an empty list.
        return idRes;
    }

    /**
     * List.get throws for an index out of range, so callers check that id is not negative first.
     */
    public Title getTitle(int i) {
        return mTitle.get(i);
    }

    public void releaseRawData() {
        mRawData = null;
    }

    public void setLanguage(String language) {
        mLanguage = language;
    }

    public String getLanguage() {
        return this.mLanguage;
    }

    public void setLinkSub(String linkSub) {
        mLinkSub = linkSub;
    }

    public String getLinkSub() {
        return this.mLinkSub;
    }

    public void setEncode(boolean isEncode) {
        this.mIsEncode = isEncode;
    }

    public void setHash(String hash) {
        this.mHash = hash;
    }

    public void setMask(int mask) {
        this.mMask = mask;
    }

    public boolean isHex(char c) {
        String base = "0123456789abcdef";
        String baseHigh = "0123456789ABCDEF";
        if (base.indexOf(c) >= 0 || baseHigh.indexOf(c) >= 0) {
            return true;
        }
        return false;
    }

    /**
     * Turns hex text into bytes, two digits at a time. The first two characters are always
     * inspected, so at least two are needed. Example: "0x1aFF" skips the prefix and gives a 2-byte
     * buffer {0x1a, 0xff}. A trailing odd digit is ignored.
     */
    public byte[] hexToChar(String hex) {
        byte[] buffer;
        int size = hex.length();
        int pos = 0;

        if (hex.charAt(0) == '0' && (hex.charAt(1) == 'x' || hex.charAt(1) == 'X')) {
            pos = 2;
            // The "0x" prefix uses two characters, so the buffer is one byte shorter.
            buffer = new byte[size / 2 - 1];
        }
        else {
            buffer = new byte[size / 2];
        }

        int delta = 0;

        // skip leading non-hex characters
        while (!isHex(hex.charAt(pos))) {
            pos++;
        }

        for (int i = pos; i + 1 < size; i += 2) {
            String sub = hex.substring(i, i + 2);
            buffer[delta++] = (byte) Integer.parseInt(sub, 16);
        }
        return buffer;
    }

    // parse value
    public void parseValue(String keyRC4) {

        // Text shorter than two characters counts as nothing to load.
        if (mRawData == null || mRawData.length() < 2) {
            m_isLoaded = false;
            return;
        }

        int pos = mRawData.indexOf("\n");

        // Text with no line break, or with one only at the very end, is taken as one hex-encoded
        // RC4 block. Any other line break means plain subtitle text. Any value set through
        // setEncode is overwritten here.
        if (pos == mRawData.length() - 1 || pos == -1)
            mIsEncode = true;
        else
            mIsEncode = false;

        StreamText stream = null;
        if (mIsEncode == true) {
            // decode
            try {
                RC4 rc4 = new RC4();
                // Both directions are set up with the same key. The bytes decoded from hex are
                // then run through crypt.
                rc4.engineInitEncrypt(keyRC4.getBytes());
                rc4.engineInitDecrypt(keyRC4.getBytes());
                byte[] rawData = rc4.crypt(hexToChar(mRawData));
                String result = null;

                // The byte-order mark picks the charset: EF BB means UTF-8, and FE FF or FF FE
                // mean UTF-16, whose decoder reads the mark for byte order. Anything else uses the
                // platform default. At least two decrypted bytes are needed.
                if (rawData[0] == (byte) 0xef && rawData[1] == (byte) 0xbb)
                    result = new String(rawData, "UTF-8");
                else if (rawData[0] == (byte) 0xfe && rawData[1] == (byte) 0xff)
                    result = new String(rawData, "UTF-16");
                else if (rawData[0] == (byte) 0xff && rawData[1] == (byte) 0xfe)
                    result = new String(rawData, "UTF-16");
                else {
                    result = new String(rawData);
                }

                stream = new StreamText(result);

            } catch (Exception e) {
                // On any failure here, such as bad hex, short data or decoding, stream stays null,
                // so nothing is parsed and no entries are added.
                System.out.println("EXXXXX " + e);
                m_isLoaded = false;
            }

        }
        else {
            stream = new StreamText(mRawData);
        }

        if (stream != null) {

            int nUTF = 0;
            NEWEST_ENCRYPT_SUB = true;

            // parse data

            while (true) {
                // Each block is an index line, a time line, then text lines up to a blank line.
                Title title = new Title();
                String item;

                // The end of the stream is detected only at an index line. A final block with no
                // time line passes null to the time parsers, which return -1, so that block is
                // dropped.
                if ((item = stream.readLine()) == null)
                    break;
                // parse number
                long number = parseNumber(item);
                title.mIndex = number;

                // parse time
                item = stream.readLine();

                // Example: "00:01:02,500 --> 00:01:05,000" gives a start of 62500 and an end of
                // 65000 milliseconds.
                long start = parseTimeStart(item);
                long end = parseTimeEnd(item);
                title.mTimeStart = start;
                title.mTimeEnd = end;

                // get subtitle
                title.mTitle = parseTextTitle(stream);
                // Counts entries whose text contains a period. The count feeds NEWEST_ENCRYPT_SUB
                // below.
                if (title.mTitle.indexOf('.') >= 0) {
                    nUTF++;
                }

                // skip entries without a valid time range
                if (title.mTimeStart < 0 || title.mTimeEnd < 0)
                    continue;

                mTitle.add(title);
            } // while

            if (nUTF > 2) {
                NEWEST_ENCRYPT_SUB = false;
            }

            // This is the only place m_isLoaded becomes true. Entries kept from an earlier load
            // also count.
            if(mTitle.size() > 0)
                m_isLoaded = true;
        }
    }

    /**
     * Joins the trimmed non-empty lines with "<br>" and stops at a blank line or at the end.
     * Example: "Hello\nWorld\n\n" gives "Hello<br>World". A leading blank line gives "".
     */
    public String parseTextTitle(StreamText stream) {

        if (stream == null)
            return "";

        String res = stream.readLine();
        if (res != null)
            res = res.trim();

        String line = "";
        while (res != null && res.length() != 0) {
            line += res;
            res = stream.readLine();
            if (res != null) {
                res = res.trim();
                if (res.length() != 0)// new line
                    line += "<br>";
            }
        }
        return line;
    }

    public long parseNumber(String data) {
        data = data.trim();
        // An index line that is not a number gives 1.
        long value = 1;

        try {
            value = Long.parseLong(data);
        } catch (Exception e) {

        }

        return value;
    }

    public long parseTimeStart(String data) {
        if (data != null) {
            data = data.trim();
            if ((data.indexOf("-->") >= 0) && (data.indexOf(":") >= 0)) {
                // Takes the fixed-width first 13 characters. The parser reads only the first 12 of
                // them, HH:MM:SS,mmm.
                return Parser.ParserTimeToMiliSecond( data.substring(0, 13));
            }
        }

        return -1;
    }

    public long parseTimeEnd(String data) {
        if (data != null) {
            data = data.trim();
            int pos = data.indexOf("-->");
            if ((pos >= 0) && (data.indexOf(":") >= 0)) {
                // Skips the three-character arrow, so the end time may be followed by other text.
                data = data.substring(pos + 3);

                data = data.trim();
                return Parser.ParserTimeToMiliSecond(data);
            }
        }

        return -1;
    }

    public static class Parser {

        /**
         * Expects HH:MM:SS with a comma or a dot before the milliseconds. Example: "00:01:02,500"
         * gives h 0, m 1 and s 2.5, so 60000 + 2500 = 62500. A string that is too short or not
         * numeric gives -1, and parseValue drops that entry.
         */
        public static long ParserTimeToMiliSecond(String date) {
            try {
                String sH = date.substring(0, 2);
                String sM = date.substring(3, 5);
                String sS = date.substring(6, 12).replace(",", ".");
                int h = Integer.parseInt(sH);
                int m = Integer.parseInt(sM);
                float s = Float.parseFloat(sS);

                return (h * 60 * 60 * 1000 + m * 60 * 1000 + (long) (s * 1000));
            } catch (Exception e) {
                return -1;
            }
        }
    }

    /**
     * One cue: its text, the index read from the source, and an inclusive time range in
     * milliseconds. It is a non-static inner class, so each Title is created through a TitleData.
     */
    public class Title {
        public String mTitle;
        public long mIndex;
        public long mTimeStart;
        public long mTimeEnd;

        public Title() {
            mTitle = null;
            mIndex = 0;
            mTimeStart = 0;
            mTimeEnd = 0;
        }
    }
}
