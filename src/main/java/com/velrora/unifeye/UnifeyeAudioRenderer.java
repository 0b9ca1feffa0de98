/*
 * Plays PCM chunks from a native audio callback through a streaming AudioTrack at 22050 Hz, 16-bit
 * stereo. Incoming buffers are queued in a Vector, and each onAudioSample call writes the oldest
 * queued chunk, starting playback when the track is stopped. Pause, restart and stop callbacks map
 * onto the track, and stop also empties the queue. If the track cannot be created, both fields are
 * null and each method's resulting exception is caught.
 */
package com.velrora.unifeye;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.velrora.unifeye.ndk.ByteBuffer;
import com.velrora.unifeye.ndk.IUnifeyeMobileAudioCallback;

import java.util.Vector;

public final class UnifeyeAudioRenderer extends IUnifeyeMobileAudioCallback
{
	private AudioTrack		mAudioTrack;
	private Vector<byte[]>	mAudioSamples;
	
	public UnifeyeAudioRenderer()
	{
		try
		{
			int minSize = AudioTrack.getMinBufferSize(
	                44100/2, AudioFormat.CHANNEL_CONFIGURATION_STEREO,
	                AudioFormat.ENCODING_PCM_16BIT);
			// The buffer is four times the minimum size reported for this format.
			mAudioTrack = new AudioTrack( AudioManager.STREAM_MUSIC, 44100/2, AudioFormat.CHANNEL_CONFIGURATION_STEREO, 
					   AudioFormat.ENCODING_PCM_16BIT, minSize * 4, AudioTrack.MODE_STREAM );
			
			mAudioSamples = new Vector<byte[]>();
		}
		catch(Exception e)
		{
			UnifeyeDebug.log(Log.ERROR, "UnifeyeAudioRenderer: Error creating audio track");
			mAudioTrack = null;
			mAudioSamples = null;
		}
	}
	
	public void release()
	{
		try
		{
			mAudioTrack.release();
			mAudioSamples.clear();
		}
		catch(Exception e)
		{
		}
	}

	@Override
	public void onAudioPause()
	{
		UnifeyeDebug.log("onAudioPause called");
		try
		{
			mAudioTrack.pause();
		}
		catch(Exception e)
		{
			UnifeyeDebug.log(e.getMessage());
		}
	}

	@Override
	public void onAudioRestart()
	{	
		UnifeyeDebug.log("onAudioRestart called");
		try
		{
			mAudioTrack.play();
		}
		catch(Exception e)
		{
			UnifeyeDebug.log(e.getMessage());
		}
	}
	
	@Override
	public void onAudioStop()
	{
		UnifeyeDebug.log("onAudioStop called");
		try
		{
			mAudioSamples.clear();
			mAudioTrack.stop();
			// The next onAudioSample writes this empty chunk and restarts the stopped track, while
			// its own buffer stays queued for the call after.
			mAudioSamples.add(new byte[0]);
		}
		catch(Exception e)
		{
			UnifeyeDebug.log(e.getMessage());
		}
	}

	@Override
	public void onAudioSample(ByteBuffer soundBuffer)
	{
		try
		{
			byte[] buffer = soundBuffer.getBuffer();
			
			if (buffer != null)
			{
				mAudioSamples.add(buffer);
			}
			
			if(mAudioSamples.size() > 0)
			{
	            // Only one chunk is written per call, so the queue drains at one chunk per
	            // callback; in stream mode write blocks until the data fits.
	            mAudioTrack.write(mAudioSamples.firstElement(), 0, mAudioSamples.firstElement().length);
	            mAudioSamples.remove(0);

	            if (mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_STOPPED)
	            {
	                mAudioTrack.play();
	            }
			}
			else // stop if no more samples are left
			{
				// Reached only when getBuffer returned null and nothing was queued.
				mAudioTrack.stop();
			}
		}
		catch(Exception e)
		{
			UnifeyeDebug.log(Log.ERROR, "onAudioSample: " + e.getMessage());
		}
	}
}
