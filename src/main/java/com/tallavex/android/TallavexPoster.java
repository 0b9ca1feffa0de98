package com.tallavex.android;

/**
 * Posts the logged events through the agent's logger on the agent's background thread.
 */
public class TallavexPoster implements Runnable {

	/**
	 * The agent owns the logger that does the work.
	 */
	private final TallavexAgent _tallavexAgent;
	private final boolean _notCurrentProfile;
	private final boolean _closeDatabase;
	
	/**
	 * The end of session post: every stored profile, then the database is closed
	 * @param TallavexAgent tallavexAgent
	 */
	public TallavexPoster(TallavexAgent tallavexAgent) {
		// The end-of-session post: every profile is posted and the database closed afterwards.
		this(tallavexAgent, false, true);
	}
	
	/**
	 * @param TallavexAgent tallavexAgent
	 * @param boolean notCurrentProfile - post only the profiles of earlier sessions
	 * @param boolean closeDatabase - close the database after posting
	 */
	public TallavexPoster(TallavexAgent tallavexAgent, boolean notCurrentProfile, boolean closeDatabase) {
		this._tallavexAgent = tallavexAgent;
		this._notCurrentProfile = notCurrentProfile;
		this._closeDatabase = closeDatabase;
	}
	
	@Override
	public void run() {
		// Only carries the two flags to the logger, on whatever thread runs this.
		this._tallavexAgent.tallavexLogger.PostEvents(this._notCurrentProfile, this._closeDatabase);
	}
}
