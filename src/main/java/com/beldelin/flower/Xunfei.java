/*
 * Captures microphone audio as 16 kHz mono 16-bit PCM, plays saved recordings back, and hands
 * audio to an XFVoice instance for speech recognition. A caller first sets the data directory
 * through init, initXunFei or setDataDir, then calls RecorderStart, polls RecorderUpdate
 * repeatedly while recording, and ends with RecorderStop or RecorderCancel. Each RecorderUpdate
 * read feeds the volume index, the growing in-memory buffer, an optional per-id .pcm file and,
 * when streaming is on, XFVoice. RecorderStop then asks XFVoice to transcribe the file unless
 * audio was streamed during recording. Playback goes through a PlayTask for raw PCM or a
 * MediaPlayer for AAC files produced by pcm2AAC.
 */
package com.beldelin.flower;

import android.app.Activity;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import com.beldelin.tools.LogUtils;
import com.todoroo.aacenc.AACEncoder;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class Xunfei {

	private static String TAG = "";
	XFVoice m_XFVoice = new XFVoice();
    /**
     * When true, each chunk read is passed to XFVoice.writeAudio while recording, and pcm2txtAuto
     * skips the transcription after stopping.
     */
    boolean m_bWriteAudioOnRecording = false;
	/**
	 * Volume index from 0 to 4, set by updateVolume on every read and reset to 0 when a read
	 * returns nothing.
	 */
	public int m_volume = 0;
	/**
	 * Capture format shared by the recorder, PlayTask playback and the AAC encoder, so all three
	 * agree on rate, channels and sample width.
	 */
	private static int sampleRateInHz = 16000;
	private static int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	private static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
	/**
	 * Static, so one recorder is shared by every instance; each stop, cancel, reset and failure
	 * path stops, releases and nulls it.
	 */
	private static AudioRecord mRecord;
	/**
	 * Minimum buffer size reported by AudioRecord for the capture format; also the size of the
	 * read buffer and of each read request.
	 */
	private int bufSize = 0;
	private int audioSource = MediaRecorder.AudioSource.MIC;
	String m_strDataDir;
	int MAX_RECORD_SECONDS 		= 30;
	int m_iRecordSeconds = 0;
	/**
	 * Every byte read since the last RecorderStart, extended on each successful read; its length
	 * becomes m_audiolen at stop.
	 */
	byte[] audiodataAll = null;
	int m_audiolen=0;
	String m_strAudioRecordDir;
	/**
	 * True from RecorderStart until a stop, cancel or reset.
	 */
	boolean m_bRecordNeeded = false;
	MediaPlayer mediaPlayer;

	PlayTask player = null;

	boolean m_bDebugVolume = false;
	
	String m_strLogsDir;
    String m_strLogFilePath;

	private Activity activity;
    
    public Xunfei( Activity a ){
        activity = a;

    }

	public void initXunFei(String sDataDir){
		Log.i("", "");
		setDataDir( sDataDir, false );

    }
    /**
     * Returns the result of playAAC or playPCM, so the error codes differ by format.
     */
    public int playAudioDataFile(String voice_id, boolean isAac)
    {
        if( isAac ){
            return playAAC( voice_id );
        }else{
           return  playPCM(voice_id);
        }

    }
    public void destroy(){

        LogUtils.log( "xunfeiVoice destroying." );

        m_XFVoice.destroy();

    }

    
    private void writeLog( String strTag, String strMsg ){

        String strLog = String.format( "", strTag, strMsg );
        LogUtils.log( strLog );
        
    }
    /**
     * Returns the byte count on success and 0 on failure, so the running total in
     * m_recorder_iWriteCnt counts only bytes actually written.
     */
    private int writeAudioData( String strAudioFilePath, byte[] audiodata, int audiolen ){
        boolean bRet;
        bRet = LogWriter.writeBytes( strAudioFilePath, audiodata, audiolen, false );
        return bRet ? audiolen : 0;    
    }
    /**
     * Returns -1 when no .pcm file exists for the id, otherwise 0 once a PlayTask has been started
     * with the capture format; a previous task reference is simply replaced.
     */
    public int playPCM( String voice_id ){
            
        String strAudioFilePath = getVoiceFilePath( voice_id );

        writeLog( "debug", String.format( "playPCM strAudioFilePath:%s", voice_id ) );

        boolean bFound = new File( strAudioFilePath ).exists();
        if( !bFound ){
            writeLog( "debug", String.format( "playAudioDataFile not exites.strAudioFilePath:%s", strAudioFilePath ) );
            return -1;
        }
        player = new PlayTask();
        player.audioFile = strAudioFilePath;
        player.frequence = sampleRateInHz;
        player.channelConfig = channelConfig;
        player.audioEncoding = audioFormat;
        player.execute();

        return 0;
    
    }

    /**
     * Buckets a mean level into 0 to 4 in steps of 20 and caps the top, e.g. 45 gives 2 and 130
     * gives 4.
     */
    int GetVolumeImageIndex( int volume ){
        return 4 < volume / 20 ? 4 : volume / 20; 
    
    }
    public void EnableDebugVolume( boolean bEnable ){
        m_bDebugVolume = bEnable;

        m_XFVoice.EnableDebugVolume( bEnable );
    
    }
    /**
     * Levels are computed over the raw bytes, not decoded 16-bit samples, and a null recorder or a
     * non-positive read length leaves the index at 0.
     */
    void updateVolume( byte[] audiodata, int recordlen ){
        int volume2 = 0;
        int volume3 = 0;
      
        m_volume = 0;
        if ( mRecord == null ) {
            return;
        }
        if( recordlen <= 0 ){
            return;
        }

        // mean absolute sample value drives the volume index; the other two values are only logged
        long v = 0;
        int i=0;
        for ( i = 0; i < recordlen; i++) {
            v += Math.abs( audiodata[i]);
        }
        
        int volume = (int) ( v / (double) recordlen );
        v = 0;

        for ( i = 0; i < recordlen; i++)	{
            v += audiodata[ i ] * audiodata[ i ];
        }
        // These two figures only appear in the debug log and do not affect m_volume.
        volume2 = (int) ( 10 * Math.log10( v / (double) recordlen ) );
        volume3 = Math.abs( (int)( v / (float) recordlen ) / 10000 ) >> 1;

        m_volume = GetVolumeImageIndex( volume );
        
        if( m_bDebugVolume ){
            showDebugLog( String.format( "volume:%d volume2:%d volume3:%d idx:%d.", volume , volume2, volume3, m_volume));
    
        }
    }
    public int getRecordVolume(){
        return  m_volume;

    }


    byte[] m_recorder_audiodata;
    long m_recorderliTimeBegin = 0;
    long m_recorderliLastSec=0;
    boolean m_recorder_bRecordToFile=false;
    int m_recorder_iWriteCnt=0;
    String m_recorder_strAudioFilePath="";
    String m_strLastStartVoiceId = "";
    /**
     * Reads one buffer per call and must be called repeatedly after RecorderStart. Returns true
     * when there is no recorder or the read was handled, and false after a read error or
     * exception, in which case the recorder has already been released.
     */
    public boolean RecorderUpdate(){
        
        if ( mRecord == null ) {
            return true;
        }
        
        long liNow = System.currentTimeMillis();
        // Whole seconds since RecorderStart, e.g. 2500 ms elapsed gives 2; the debug line fires
        // only when this value changes.
        long liSec = ( liNow-m_recorderliTimeBegin ) / 1000;
        m_iRecordSeconds = (int)liSec;
        if( liSec != m_recorderliLastSec ){
            m_recorderliLastSec = liSec;
            showDebugLog( String.format( "second:%d.", liSec ) );
         }

        try {

            int readsize = mRecord.read( m_recorder_audiodata, 0, bufSize );
            updateVolume( m_recorder_audiodata, readsize );

            // Only ERROR_INVALID_OPERATION ends the recording; zero or other negative results are
            // just logged and the method still returns true.
            if ( readsize != AudioRecord.ERROR_INVALID_OPERATION ) {
                if( 0 < readsize ){
                    m_iRecordCnt++;
                    if( m_recorder_bRecordToFile ){
                        m_recorder_iWriteCnt += writeAudioData(m_recorder_strAudioFilePath, m_recorder_audiodata, readsize);
                    }

                    // Each append copies the whole accumulated buffer, so its cost grows with the
                    // recording length.
                    audiodataAll = AppendVoiceData( audiodataAll, m_recorder_audiodata, readsize );

                    if( m_bWriteAudioOnRecording ){
                        int iRet = m_XFVoice.writeAudio( m_recorder_audiodata, readsize );
                        showDebugLog(String.format("read readsize:%d state:%d iIdx:%d." +
                                "writeAudio ret:%d.", readsize, mRecord.getState(), m_iRecordCnt, iRet));
                    }
                } else{
                    showDebugLog( String.format( "read readsize:%d state:%d iIdx:%d.",readsize,mRecord.getState(), m_iRecordCnt ) );
                }

            } else{
                showDebugLog(String.format("read error.readsize:%d state:%d iIdx:%d.",readsize,mRecord.getState(), m_iRecordCnt));
                OnRecordFinished( false );
                return false;
            }

        } catch ( Exception e2 ) {
            showErr("RecorderUpdate an error occured :"+e2);
            OnRecordFinished( false  );
            return false;
        } catch (Throwable e) {
            showErr("RecorderUpdate read exception."+Log.getStackTraceString(e));
            OnRecordFinished( false  );
            return false;
        }
        return true;

    }

    /**
     * Creates voicedata and logs subdirectories under the given directory, each path stored with a
     * trailing slash so that getVoiceFilePath can append the file name directly. It also opens the
     * log file and passes the directory on to XFVoice.
     */
    public void setDataDir(String sDataDir,Boolean bInit){
        m_strDataDir = sDataDir;
        if( bInit )
		    Log.i(TAG, "xunfeiVoice init setDataDir.strDataDir:" + sDataDir);
        else
            Log.i(TAG, "xunfeiVoice setDataDir.strDataDir:" + sDataDir);

		m_strAudioRecordDir = m_strDataDir+"/voicedata";
		File fd = new File(m_strAudioRecordDir);
		if ( !fd.exists() ) {
			fd.mkdirs();
		}
		m_strAudioRecordDir += "/";

        m_strLogsDir = m_strDataDir+"/logs";
        File flog = new File( m_strLogsDir );
        if( !flog.exists() ){
            flog.mkdirs();
        }
        m_strLogsDir += "/";
        m_strLogFilePath = m_strLogsDir+"xunfeivoice.log";
        LogWriter.open( m_strLogFilePath, true );

        if( bInit )
            LogUtils.log( "xunfeiVoice init setDataDir ok.strDataDir:"+sDataDir );
        else{
            Log.i(TAG, "xunfeiVoice  setDataDir ok.strDataDir:"+sDataDir);
            LogUtils.log( "xunfeiVoice setDataDir.dataDir:" + m_strDataDir);
        }

        m_XFVoice.setDataDir( sDataDir );


	}
	/**
	 * If the external cache directory is unavailable and null, the resulting NullPointerException
	 * is caught and logged, and setDataDir is never called.
	 */
	public void init(Activity act){
		LogUtils.log( "" );
		m_XFVoice.init( act );
		try{
			File dir = act.getExternalCacheDir();
			String sDataDir = dir.getPath();
			if(!dir.exists()){

				dir.mkdirs();
			}

			setDataDir( sDataDir, true );
		}catch( Exception e){
			LogUtils.log( "xunfei exception Exception e:"+e );

		}

	}
    public void EnableXunFei( boolean bEnable ){
        m_XFVoice.EnableXunFei( activity, bEnable );
    }
    /**
     * Unlike RecorderStop, this releases the recorder and cancels recognition in XFVoice without
     * starting a transcription.
     */
    public void RecorderCancel(){

        m_bRecordNeeded = false;

        showTip("RecordCancel");
        if( mRecord != null ) {
            try{
                mRecord.stop();
                mRecord.release();
                mRecord = null;
            }catch( Exception ex ){
                showErr("" + ex);
            }
        }


        m_XFVoice.IatCancel();
    }
    public void resetAudio(){
        writeLog( "debug", String.format( "resetAudio" ) );
        if( mRecord != null ){
            try{
                mRecord.stop();
                mRecord.release();
                mRecord = null;
            }catch( Exception ex ){
                showErr("" + ex);
            }
        }

        m_XFVoice.reset();

        m_bRecordNeeded = false;

    }
    /**
     * The order matters: the recorder is released and the total length recorded before pcm2txtAuto
     * requests a transcription of the last started voice id.
     */
    public void RecorderStop(){
        m_bRecordNeeded = false;

        showTip( "RecorderStop" );
        if ( mRecord != null ) {
            try{
                mRecord.stop();
                mRecord.release();
                mRecord = null;
            }catch( Exception ex ){
                showErr("" + ex);
            }
        }
        showDebugLog( String.format( "RecorderStop second:%d voiceLen:%d .", m_recorderliLastSec, audiodataAll == null ? 0: audiodataAll.length ) );

        m_recorder_audiodata = null;

        if( audiodataAll !=null )
            m_audiolen = audiodataAll.length;
        else
            m_audiolen = 0;

        pcm2txtAuto();

    }
    /**
     * Returns 0 once recording has started, IatStart's negative code if streaming recognition
     * fails to start, or -10 when any exception occurs during setup. Any recorder left from an
     * earlier session is released and XFVoice reset before the new AudioRecord is created.
     */
    public int RecorderStart(String strVoiceId, int maxSeconds, boolean bRecordToFile){

        m_strLastStartVoiceId = strVoiceId;
        try{
            m_recorder_bRecordToFile = bRecordToFile;
            LogUtils.log( "RecorderStart x1." );
            m_audiolen = 0;
            m_recorder_iWriteCnt = 0;
            m_iRecordCnt = 0;

            m_recorder_strAudioFilePath = getVoiceFilePath( strVoiceId );
            // Removes any earlier file for this id before RecorderUpdate writes the new chunks to
            // it.
            if( bRecordToFile ){
                File f = new File( m_recorder_strAudioFilePath );
                if( f.exists() ) {
                    f.delete();
                }
            }


            showDebugLog( "RecorderStart x2" );

            m_iRecordSeconds=0;
            MAX_RECORD_SECONDS = maxSeconds;
            if( mRecord != null ) {
                try{
                    mRecord.stop();
                    mRecord.release();
                    mRecord = null;
                }catch( Exception ex ){
                    showErr("" + ex);
                }
            }

            m_XFVoice.reset();

            showDebugLog( "RecorderStart x3" );

            bufSize = AudioRecord.getMinBufferSize(sampleRateInHz,
                    channelConfig, audioFormat);
            mRecord = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, bufSize);

            showDebugLog( String.format( "RecorderStart bufSize:%d.", bufSize) );

            audiodataAll = null;

            m_bRecordNeeded = true;
            m_recorderliTimeBegin = System.currentTimeMillis();
            m_recorderliLastSec = 0;
            m_iRecordCnt = 0;
            m_recorder_audiodata = new byte[bufSize];

            // Streaming recognition must be started before startRecording so that XFVoice is ready
            // for the first chunk RecorderUpdate passes on.
            if( m_bWriteAudioOnRecording ) {
                boolean bRecord = false;
                int iRet = m_XFVoice.IatStart(bRecord);
                if ( iRet < 0 ) {
                    showErr("recorder failed iatstart.");
                    OnRecordFinished(false);
                    return iRet;
                }
            }

            mRecord.startRecording();
            return 0;

        }catch( Exception e ){
            showErr("RecorderStart an error occured :"+e);
            OnRecordFinished( false  );
            return -10;
        }
    
    }
    private int m_iRecordCnt=0;
    /**
     * Requires setDataDir to have run, e.g. a data directory of /x and id a1 give
     * /x/voicedata/a1.pcm.
     */
    String getVoiceFilePath( String strVoiceId ){
        return m_strAudioRecordDir+strVoiceId+".pcm";

    }
    private void showErr( String szErr ){
        LogUtils.log( "showErr:"+szErr );
    }
    private void showDebugLog( String szDbg ){
        LogUtils.log( "showDebugLog:"+szDbg );
    
    }
    private void showTip( String str )
    {
       LogUtils.log( ""+str );
    }
    /**
     * Returns a new array holding srcarray followed by the first len bytes of dstarray, e.g. 1280
     * existing bytes plus a 640-byte read give 1920; a null srcarray yields just the copied chunk.
     */
    byte[] AppendVoiceData(byte[] srcarray, byte[] dstarray, int len)
    {
        byte[] newarray;
        if (srcarray == null) {
            newarray = java.util.Arrays.copyOf(dstarray, len);
        } else {
            newarray = new byte[srcarray.length + len];
            for (int i = 0; i < srcarray.length; ++i) {
                newarray[i] = srcarray[i];
            }
            for (int i = 0; i < len; ++i) {
                newarray[srcarray.length + i] = dstarray[i];
            }
        }
        return newarray;
    }
    /**
     * Called on every failure path of RecorderStart and RecorderUpdate; it releases the recorder,
     * and an exception raised while doing so is logged rather than thrown.
     */
    void OnRecordFinished( boolean bSuccess ){
        showTip("OnRecordFinished.");
        try{
            if (mRecord != null) {
                mRecord.stop();
                mRecord.release();
                mRecord = null;
            }
        }catch( Exception ex ){
            showErr(""+ex);
        }

    }

    public void crash_test(){
        showTip("crash_test begin.");

        new CrashTestTask().execute();

        showTip("crash_test execute ed.");
    }
    
    /**
     * Reads the whole .pcm file for the id and encodes it as mono 16-bit AAC at the capture rate.
     * The output path has no extension and matches the path playAAC opens. Returns -10 if the
     * source file is missing, -20 if reading fails, and 0 otherwise.
     */
    public int pcm2AAC( Context context, String voice_id, int nBitRate ) {

        int errBase = 10;
        String pcm_voice_path = m_strAudioRecordDir+"/"+voice_id+".pcm";
        String mp3_voice_path = m_strAudioRecordDir+"/"+voice_id+"";
        
        boolean bExist = new File( pcm_voice_path ).exists();
        if ( !bExist ) {
            return -errBase;
        }
        
        byte[] pcmdata=null;
        DataInputStream inputStream = null;
        
        try{
            inputStream = new DataInputStream( new BufferedInputStream( new FileInputStream( pcm_voice_path ) ) );
            // available() serves as the file length here, so the whole file is read into one array
            // in a single call.
            int bytesread = inputStream.available();
            pcmdata = new byte[inputStream.available()];
            inputStream.read( pcmdata, 0, bytesread );
            inputStream.close();
        }catch( Exception e ){
            showErr( "pcm2AAC Exception\u951b?"+e );
            return -errBase*2;
        }finally{
            try{ if( inputStream != null ) inputStream.close(); }catch( Exception ignored ){}
        }

        
        AACEncoder encoder = new AACEncoder();

        encoder.init( nBitRate, 1, sampleRateInHz, 16, mp3_voice_path );
        encoder.encode( pcmdata );
        encoder.uninit();
 
        return 0;
    }

    public String getAudioPostFix(){
        return "";
    }
    /**
     * Releases both the recorder and the MediaPlayer.
     */
    public void ResetAudioDevice(){
        resetAudio();
        stopPlayer();

    }
    public int isPlay(){

        if( mediaPlayer != null &&
            mediaPlayer.isPlaying() ){
                return 1;
        }else
            return 0;
    }
    /**
     * Returns 0 after releasing the player or when there is none, -10 on IllegalArgumentException
     * and -20 on IllegalStateException.
     */
    public int stopPlayer(){
        try{
            if( mediaPlayer != null ){
                if( mediaPlayer.isPlaying() ){
                    mediaPlayer.pause();
                }
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;

            }
            return 0;
        }catch(IllegalArgumentException e){
            showErr("stopPlayer IllegalArgumentException:"+e);
            return -10;
        }catch(IllegalStateException e){
            showErr("stopPlayer IllegalStateException:"+e);
            return -20;
        }
        
    }
    /**
     * Releases any current player first, then prepares and starts synchronously; returns 0 on
     * success, or -10, -20 or -30 for argument, state or I/O failures.
     */
    public int playAAC(String voice_id){

        String strFilePath = m_strAudioRecordDir+"/"+voice_id+"";
        
        writeLog( "debug", String.format( "playAAC voice_id:%s", strFilePath ) );

        stopPlayer();

        int playerr = -10;
        try{
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource( strFilePath );
            mediaPlayer.prepare();
            mediaPlayer.start();
            return 0;
        }catch(IllegalArgumentException e){
            showErr("playAAC IllegalArgumentException:"+e);
            return playerr;
        }catch(IllegalStateException e){
            showErr("playAAC IllegalStateException:"+e);
            return playerr-10;
        }catch(IOException e){
            showErr("playAAC IOException:"+e);
            return playerr-20;
        }

    }
    public int pcm2Txt(String voice_id){
        return m_XFVoice.pcm2Txt( voice_id );
    
    }
    public String getIatResultAll(){
        return m_XFVoice.getIatResultAll();
    }    
    public boolean isRecognizeFinished(){
        return m_XFVoice.isRecognizeFinished();
    }
    public boolean isAllRecognized(){
        return m_XFVoice.isAllRecognized();
    }    
    /**
     * Transcribes from the file of the last started id only when audio was not already streamed to
     * XFVoice during recording.
     */
    void pcm2txtAuto(){
        if( m_bWriteAudioOnRecording ) return;
        m_XFVoice.pcm2Txt( m_strLastStartVoiceId );

    }

}
