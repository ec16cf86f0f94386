/*
 * Runs the master side of a framed serial exchange over a pair of byte streams: it opens the link
 * and agrees a baud rate, identifies the slave, asks it for a memory read, pulls the data back
 * block by block and then closes the session. Each command method is a small state machine that
 * builds a frame, writes it, waits for an acknowledgement and then for a response, and NAKs frames
 * that fail the check or carry unexpected counters. All of them go through readFrame, which scans
 * the input byte by byte for control frames and data frames. The public methods share the transmit
 * and receive frame counters, the buffers and the block bookkeeping, so they only make sense in
 * sequence: start, way, readData, readDataBlock until it returns true, then finish. A cancel flag
 * checked by every loop ends any of them with a CANCELLED exception.
 */
package it.solvanor.library;

import android.util.Log;

import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Frame building and checking (makeHeader, makeAck, makeNack, isAck, EvalCrc16, getBaudrateValue
 * and the like) are called on this object but not defined here, so they come from DdcmpFrame.
 */
public class DdcmpManager extends DdcmpFrame{

	static final private int ADDRESS = 1;
	
	/**
	 * Command loop states; MAKE_CMD and SEND_CMD take 0 and 1, so these start at 2 and all six
	 * values stay distinct inside one switch.
	 */
	static final private int WAIT_ACK    	= 2;
	static final private int WAIT_RESP		= 3;
	static final private int DECODE_RESP 	= 4;
	static final private int ACK_RESP 		= 5;
	
	/**
	 * Values passed to Timer.start: ACK_TOUT and STACK_TOUT bound the wait for a control reply,
	 * MSG_TOUT the wait for a data response, and CHAR_TOUT the wait for each single byte within a
	 * frame.
	 */
	private static final int ACK_TOUT = 250;
	private static final int STACK_TOUT = 250;
	private static final int MSG_TOUT = 5000; 
	private static final int DATA_TOUT = 3 * 5000;
	private static final int CHAR_TOUT = 1000;
	
	/**
	 * Attempts allowed per phase before a command gives up with ABORTED.
	 */
	private static final int RETRY = 5;
	
	/**
	 * readFrame reports 0, 1 or 2 with these meanings; RX_CRC_ERR and RX_NO_ERROR are also used as
	 * the reason byte of a NAK.
	 */
	private static final byte RX_NO_ERROR = 0;
	private static final byte RX_TOUT_ERR = 1;
	private static final byte RX_CRC_ERR = 2; 
	
	private static final byte TX_NO_ERROR = 0;
	private static final byte TX_ERROR = 1;
	
	/**
	 * Receiver states of readFrame: the CTRL states collect an 8 byte control frame, the HEAD
	 * states an 8 byte data header, and the CMD states the data body that follows it.
	 */
	private static final byte IDLE         = 0;
	private static final byte GET_CTRL_CH_2  = 1;
	private static final byte GET_CTRL_CH_3  = 2;
	private static final byte GET_CTRL_BODY  = 3;
	private static final byte GET_HEAD_CH_2  = 4;
	private static final byte GET_HEAD_BODY  = 5;
	private static final byte GET_CMD_CH_1   = 6;
	private static final byte GET_CMD_BODY   = 7;

	private static final int MAKE_CMD = 0; 
	private static final int SEND_CMD = 1;
	
	/**
	 * Codes carried by DdcmpException to tell the caller why an exchange stopped.
	 */
	public static final int NO_ERROR = 0;
	public static final int CANCELLED = 1;
	public static final int ABORTED = 2;
	public static final int INIT_LINK_ERR = 3;
	public static final int BAD_PW = 4;
	public static final int CMD_REJECTED = 5;
	
	
	/**
	 * The transmit buffer is replaced in way() with one sized to the slave's buffer; the receive
	 * buffer bounds how long a frame readFrame can accept.
	 */
	private static final int TX_BUFF_SIZE = 64 * 4;
	private static final int RX_BUFF_SIZE = 256 * 4;
	
	private InputStream  mInStream;
	private OutputStream mOutStream;
	private byte[] mTxBuff;
	private byte[] mRxBuff;
	private int mTxLen;
	private int mRxLen;
	private int mTxCnt;
	private int mRxCnt;
	
	/**
	 * Eight bytes copied as they arrive from offset 15 of the WAY response.
	 */
	private byte[] mMachineNo;	// ascii format
	private int   mSWVersion;
	private int   mManufact;
	private int   mExtraRead;
	private int   mSlaveBuffSize; 	//total space available on slave buffer
	
	/**
	 * Set only by setmCancelRequest and cleared only here in the constructor, so once set every
	 * later command throws CANCELLED.
	 */
	private boolean mCancelRequest;
	
	/**
	 * mSegmentLen selects how readDataBlock decides end of data: 0 means a short block ends it,
	 * 65535 means only the frame's end flag does, any other value also ends once that many bytes
	 * arrive.
	 */
	private int mSegmentLen;
	private int mFileOffs; 
	private int mFileLen;
	
	/**
	 * mNumBlock counts blocks taken from the slave and is matched against byte 9 of each data
	 * frame; mPrevBlock records that the last frame was a repeat of the block already stored.
	 */
	private int mNumBlock;
	private boolean mPrevBlock;
	
	public DdcmpManager(InputStream in, OutputStream out) {

		mInStream =  in;
		mOutStream = out;
		mTxBuff = new byte[TX_BUFF_SIZE];
		mRxBuff = new byte[RX_BUFF_SIZE];
		
		// Number the first data frame will carry; the ACK check in the command loops compares the
		// reply against it before it is advanced.
		mTxCnt = 1;	// tx counter
		mRxCnt = 0;
		
		mMachineNo = new byte[8];
		
		mSWVersion  = 0;
		mManufact   = 0;
		mExtraRead  = 0;
		mSlaveBuffSize = 0;
		
		mCancelRequest = false;
        
		// Until readData parses a response, end of data is decided by the end flag alone.
		mSegmentLen = 65535;
		mFileOffs  = 0;
		mFileLen = 0;
		mNumBlock = 0;
		mPrevBlock = false;
	}

	/**
	 * Only raises the flag; a command running on another thread notices it at the top of its next
	 * loop pass.
	 */
	public void setmCancelRequest() {
		this.mCancelRequest = true;
	}


	/*
	 *    INIZIO COMUNICAZIONE col DDcmp
	 *    		e
	 *   NEGOTIATION del BAUDRATE
	 * 
	 */  	 
	public int start(int baudrate) throws DdcmpException {
        
		boolean negotiation_ok = false;
		int     i, j;
		int     ret = 0;
		
		// The start frame is built once and resent unchanged on each attempt.
		mTxLen = makeStart(mTxBuff,baudrate,ADDRESS);
		
		i = 0;
		// A continue inside this do-while jumps to the condition, so a failed write or a bad reply
		// still uses one of the RETRY attempts.
		do {
			if (this.mCancelRequest) {
				BA.LogError("DdcmpException(CANCELLED)");
				throw new DdcmpException(CANCELLED);
			}
			ret = writeBuff(mTxBuff, mTxLen);
			Log.d("DdcmpManager:start", getDumpString(mTxBuff, mTxLen, "TX"));
			BA.Log("DdcmpManager:start:" + getDumpString(mTxBuff, mTxLen, "TX"));
			if (ret == 1)
				continue;
			
			ret = this.readFrame(mRxBuff, STACK_TOUT, CHAR_TOUT, ADDRESS);
			BA.Log("DdcmpManager:start:" + getDumpString(mRxBuff, mRxLen, "RX"));
			Log.d("DdcmpManager:start", getDumpString(mRxBuff, mRxLen, "RX"));
			// Only a correctly received frame that isStack accepts counts as the reply; anything
			// else is one more failed attempt.
			if ((ret != 0) || !this.isStack(mRxBuff))
				continue;
			
			negotiation_ok = true;
			break;
		}
		while (++i < RETRY);
		
		// ret is rechecked because the loop can end by running out of attempts with negotiation_ok
		// still false.
		if ((ret != 0) || !negotiation_ok) {      //cannot initialize the link
			BA.LogError("DdcmpManager:DdcmpException(INIT_LINK_ERR)");
			throw new DdcmpException(INIT_LINK_ERR);
		}
		
		// Counters restart here so the first WAY frame is numbered 1 and expects the slave's first
		// data frame to be 1.
		mTxCnt = 1;  //Cleared to contain the number of the next frame to transmit
		mRxCnt = 0;  //Holds the msgId of the last frame received by DDCMP
		
		// Picks the smaller of bytes 3 and 4 of the reply, compared as signed bytes, as the code
		// handed to getBaudrateValue.
		if (mRxBuff[3] < mRxBuff[4])
			j = mRxBuff[3];
		else
			j = mRxBuff[4];
		
		return(this.getBaudrateValue(j));
		
	}

	/* 
	 * sends the WAY command and reads the slave identification
	 */

	public boolean way(int pw1, int pw2) throws DdcmpException {
		
		boolean write_ok = false;
		int snd_status = MAKE_CMD;
		
		int i, j, ret;
		
		i = 0;
		write_ok = true;
		
		// Each pass handles one state; the loop leaves only by return from ACK_RESP or by an
		// exception.
		while (!this.mCancelRequest) {
			switch(snd_status) {
				case MAKE_CMD:
					j = 16;   //data way 
					
					mTxLen = this.makeHeader(mTxBuff,j, false,false,mRxCnt,mTxCnt,ADDRESS);               	           	

					// The WAY body is written right after the header, so the header length
					// returned by makeHeader is its start offset.
					mTxLen = mTxLen + this.makeWay(mTxBuff, mTxLen, pw1, pw2, 0, 12);
					
					i = 0;
			        snd_status = SEND_CMD;   
			        break;
			        
				case SEND_CMD:
					// i counts sends; WAIT_ACK sends every failure back here, so at most RETRY
					// sends are tried before ABORTED.
					if (i++ >= RETRY)	throw new DdcmpException(ABORTED);

					ret = this.writeBuff(mTxBuff, mTxLen);
					BA.Log("DdcmpManager:way:" + getDumpString(mTxBuff, mTxLen, "TX"));
					Log.d("DdcmpManager:way", getDumpString(mTxBuff, mTxLen, "TX"));
					
					// continue stays in SEND_CMD, so a write error just uses up one attempt.
					if (ret == 1)
						continue;
					
					snd_status = WAIT_ACK;
				
					break;
				
				case WAIT_ACK:
					ret = this.readFrame(mRxBuff, ACK_TOUT, CHAR_TOUT,ADDRESS);
					BA.Log("DdcmpManager:way:" + getDumpString(mRxBuff, mRxLen, "RX"));
					Log.d("DdcmpManager:way", getDumpString(mRxBuff, mRxLen, "RX"));
					// Default for every failure path below; only an ACK or an early response whose
					// counter matches mTxCnt moves on.
					snd_status = SEND_CMD;   //no valid answer: send again
					if ((ret == 0) && !this.isNack(this.mRxBuff)) {
						// The slave may answer with the response itself instead of a plain ACK;
						// either one confirms the frame, so mTxCnt advances and the retry count
						// restarts.
						if (this.isAck(this.mRxBuff) && this.checkAckCounter() ) {
							mTxCnt++;
							snd_status = WAIT_RESP;
							i = 0;
						} else if (this.isWayResponse(this.mRxBuff) && this.checkAckCounter() ) {
							mTxCnt++;
							snd_status = DECODE_RESP;
							i = 0;						
						} 
					}
					break;        	

				case WAIT_RESP:
					// Here i counts reads: RETRY read attempts without a WAY response end with
					// ABORTED.
					if (i++ >= RETRY) {
						BA.Log("DdcmpManager:DdcmpException(ABORTED) (max retries reached)");
						throw new DdcmpException(ABORTED);
					}
					
					ret = this.readFrame(mRxBuff, MSG_TOUT, CHAR_TOUT, ADDRESS);	
					BA.Log("DdcmpManager:way:" + getDumpString(mRxBuff, mRxLen, "RX"));
					Log.d("DdcmpManager:way", getDumpString(mRxBuff, mRxLen, "RX"));
					
					if (ret == 0) {
						//messaggio ricevuto correttamente
						if (this.isWayResponse(this.mRxBuff)) {
							snd_status = DECODE_RESP;
							break;
						}
					} else if (ret == 2) {

						// On a failed check the NAK carries the last accepted frame number, so the
						// slave resends the same response.
						mTxLen = this.makeNack(mTxBuff, RX_CRC_ERR, mRxCnt, ADDRESS);
						ret = this.writeBuff(mTxBuff, mTxLen);
						BA.Log("DdcmpManager:way:" + getDumpString(mTxBuff, mTxLen, "TX"));
						Log.d("DdcmpManager:way", getDumpString(mTxBuff, mTxLen, "TX"));

					}
					
				
					break;

				case DECODE_RESP:

					// Expects the response to acknowledge the frame just sent (mTxCnt - 1) and to
					// carry frame number mRxCnt + 1; otherwise it is NAKed and another copy is
					// awaited.
					if (!this.checkMsgCounters(false)) {
						mTxLen = this.makeNack(mTxBuff, RX_NO_ERROR,mRxCnt,ADDRESS);
						ret = this.writeBuff(mTxBuff, mTxLen);
						snd_status = WAIT_RESP;
						BA.Log("DdcmpManager:way:" + getDumpString(mTxBuff, mTxLen, "TX"));
						Log.d("DdcmpManager:way", getDumpString(mTxBuff, mTxLen, "TX"));
						break;
					}

					// A zero at offset 10 still gets acknowledged, but way() then returns false.
					if (this.mRxBuff[10] == 0) {
						snd_status = ACK_RESP;
						write_ok = false;
						break;
					}
			
					//lettura
					System.arraycopy(this.mRxBuff, 15, this.mMachineNo, 0, 8);
					// getValue turns the signed bytes into 0..255 before use.
					mSWVersion  = this.getValue(this.mRxBuff[23]);
					mManufact   = this.getValue(this.mRxBuff[24]);   	        
					mExtraRead  = this.getValue(this.mRxBuff[25]);
					//lettura buffer size
					mSlaveBuffSize = (this.getValue(this.mRxBuff[27]) << 8) + this.getValue(this.mRxBuff[28]);
					// The size comes big-endian from offsets 27 and 28, e.g. 0x01, 0x00 gives 256;
					// a size of zero is taken as 256 as well.
					if (mSlaveBuffSize == 0)
						mSlaveBuffSize = 256;
					// Later frames are built in a buffer of the slave's size, so it is reallocated
					// whenever the sizes differ.
					if (mSlaveBuffSize != mTxBuff.length) {
						mTxBuff = null;
						mTxBuff = new byte[mSlaveBuffSize];
					}
					
					snd_status = ACK_RESP;
					break;                    
  				  			
				case ACK_RESP: 
					// ackMsg advances mRxCnt to the response's number before sending the ACK.
					ackMsg();
					BA.Log("DdcmpManager:way:" + getDumpString(mTxBuff, mTxLen, "TX"));
					Log.d("DdcmpManager:way", getDumpString(mTxBuff, mTxLen, "TX"));
					
					return write_ok;
			}
        }

        
        // Reached only when the cancel flag is seen at the top of the loop.
        throw new DdcmpException(CANCELLED);
	
	}   
	
	
	/*
	 * sends the read data command (message 9)
	 */

	public boolean readData(int ram_addr) throws DdcmpException {
		
		boolean write_ok = false;
		int  i, j, ret;
		
		int snd_status = MAKE_CMD;
		i = 0;
		
		// Block numbering restarts for every new read so readDataBlock's check expects block 0
		// first.
		mNumBlock = 0;
		write_ok = true;
                
		while (!this.mCancelRequest) {
			switch(snd_status) {
				case MAKE_CMD:

					j = 9; //data message 9
					mTxLen = this.makeHeader(mTxBuff, j, false, false, mRxCnt, mTxCnt, ADDRESS);
				
					// ram_addr is the only caller-chosen field; the other two arguments to
					// makeReadData are fixed at zero.
					mTxLen = mTxLen + this.makeReadData(mTxBuff,mTxLen, ram_addr, 0, 0);
					
					i = 0;
			        snd_status = SEND_CMD;   
			        break;
				
				case SEND_CMD:
					
					if (i++ >= RETRY)    		throw new DdcmpException(ABORTED);
					
					ret = this.writeBuff(mTxBuff, mTxLen);
					BA.Log("DdcmpManager:readdata:" + getDumpString(mTxBuff, mTxLen, "TX"));
					Log.d("DdcmpManager:readData", getDumpString(mTxBuff, mTxLen, "TX"));

					if (ret == 1)
						continue;

					snd_status  = WAIT_ACK;
					break;

				case WAIT_ACK: 
					ret = this.readFrame(mRxBuff, ACK_TOUT, CHAR_TOUT,ADDRESS);
					BA.Log("DdcmpManager:readdata:" + getDumpString(mRxBuff, mRxLen, "RX"));
					Log.d("DdcmpManager:readData", getDumpString(mRxBuff, mRxLen, "RX"));
					
					snd_status = SEND_CMD;   //no valid answer: send again
					if ((ret == 0) && !this.isNack(mRxBuff))
           			{
           				if (this.isAck(mRxBuff)  && this.checkAckCounter())
           				{
							 mTxCnt++;
							 snd_status = WAIT_RESP;
							 i = 0;
           				}
           				else if (this.isReadDataResponse(mRxBuff)  && this.checkAckCounter())
           				{
           					 mTxCnt++;
							 snd_status = DECODE_RESP;
							 i = 0;						
           				} 
           			}
					break;        	

				case WAIT_RESP: 

					// Same read retry rule as in way(): RETRY read attempts, then ABORTED.
					if (i++ >= RETRY)  throw new DdcmpException(ABORTED);

					ret = this.readFrame(this.mRxBuff, MSG_TOUT, CHAR_TOUT, ADDRESS);
					BA.Log("DdcmpManager:readdata:" + getDumpString(mRxBuff, mRxLen, "RX"));
					Log.d("DdcmpManager:readData", getDumpString(mRxBuff, mRxLen, "RX"));
					
					if (ret == 0)
					{
						//messaggio ricevuto correttamente
						if (this.isReadDataResponse(this.mRxBuff))
						{
							snd_status = DECODE_RESP;
							break;
						}
					}
					else if (ret == 2)
					{
		        		mTxLen = this.makeNack(mTxBuff, RX_CRC_ERR, mRxCnt, ADDRESS);
		        		ret = this.writeBuff(mTxBuff, mTxLen);

		        		BA.Log("DdcmpManager:readdata:" + getDumpString(mTxBuff, mTxLen, "TX"));
						Log.d("DdcmpManager:readData", getDumpString(mTxBuff, mTxLen, "TX"));
		        		
					}
					
					break;
				
				case DECODE_RESP:
	        	
					// Same counter rule as in way(); a mismatch is NAKed and the loop waits for a
					// fresh response.
					if (!(this.checkMsgCounters(false)))   
					{  
						//send NAK
						mTxLen  = this.makeNack(mTxBuff, RX_NO_ERROR,mRxCnt,ADDRESS);
						ret = this.writeBuff(mTxBuff, mTxLen);

						snd_status = WAIT_RESP;

						BA.Log("DdcmpManager:readdata:" + getDumpString(mTxBuff, mTxLen, "TX"));
						Log.d("DdcmpManager:readData", getDumpString(mTxBuff,mTxLen, "TX"));
						
						break;
					}

					// As in way(), a zero at offset 10 makes the method return false after
					// acknowledging.
					if (this.mRxBuff[10] == 0) {
						snd_status = ACK_RESP;
						write_ok = false;
						break;
					}
					// Offset is big-endian in bytes 13 and 14, e.g. 0x01, 0x20 gives 288.
					mFileOffs = (this.getValue(mRxBuff[13]) << 8) + this.getValue(mRxBuff[14]);
					// The segment length has its low byte first: byte 15 = 0x00 and byte 16 = 0x02
					// give 512, which then governs readDataBlock's end test.
					mSegmentLen = (this.getValue(mRxBuff[16]) << 8) + this.getValue(mRxBuff[15]);
					
					snd_status = ACK_RESP;
					break;
				
				case ACK_RESP: 
					ackMsg();
					BA.Log("DdcmpManager:readdata:" + getDumpString(mTxBuff, mTxLen, "TX"));
					Log.d("DdcmpManager:readData", getDumpString(mTxBuff,mTxLen, "TX"));
					
					return write_ok;
			}
		}
		
		BA.Log("DdcmpManager:readdata:"  +"DdcmpException(CANCELLED)");
		throw new DdcmpException(CANCELLED);
	
	}

	/**
	 * legge un blocco della memoria dallo slave
	 * 
	 * @param data receives the bytes of the block
	 * @return true when the last block has been read
	 * @throws DdcmpException
	 */
	public boolean readDataBlock(ArrayList<Byte> data) throws DdcmpException {
		
		boolean eof = false;
		int  i, j, ret, len;
		
		// Cleared on each call, so mFileLen holds only the bytes this call adds to the list.
		mFileLen = 0;
		i = 0;
		
		while (!this.mCancelRequest) {
			
			// Every timeout, check failure or NAK below uses one of RETRY attempts; the slave is
			// expected to resend after a NAK.
			if (i++>= RETRY)	throw new DdcmpException(ABORTED);

			ret = this.readFrame(mRxBuff, MSG_TOUT, CHAR_TOUT, ADDRESS);
			BA.Log("DdcmpManager:readdataB1:" + getDumpString(mRxBuff, mRxLen, "RX"));
			Log.d("DdcmpManager:readDataBl", getDumpString(mRxBuff, mRxLen, "RX"));
			
			// ret 1 is a timeout; nothing is sent, and the next read waits again.
			if (ret == 1)
				continue;
			
			if (ret == 2)  {  
				nackMsg(RX_CRC_ERR);
				BA.Log("DdcmpManager:readdataB1:" + getDumpString(mTxBuff, mTxLen, "TX"));
				Log.d("DdcmpManager:readDataBl", getDumpString(mTxBuff, mTxLen, "TX"));
				
				continue;
			
			}
			
			// Passing true also accepts a repeat of the previous block and sets mPrevBlock for it.
			if (!this.checkMsgCounters(true)) {
				nackMsg(RX_NO_ERROR);
				BA.Log("DdcmpManager:readdataB1:" + getDumpString(mTxBuff, mTxLen, "TX"));
				Log.d("DdcmpManager:readDataBl", getDumpString(mTxBuff, mTxLen, "TX"));
				continue;
			}

			// Length is 14 bits, low byte in byte 1 and the low six bits of byte 2; for 0x22, 0x00
			// it is 34 - 2 = 32 bytes, copied from offset 10.
			len = ((this.getValue(mRxBuff[1])) + ((this.getValue(mRxBuff[2]) & 0x3F) << 8)) - 2;   //Rx_buff[1] is LB, Rx_buff[2] is UB

			// A header that claims more bytes than were actually read is refused.
			if (10 + len > mRxLen) {
				nackMsg(RX_NO_ERROR);
				BA.Log("DdcmpManager:readdataB1:" + getDumpString(mTxBuff, mTxLen, "TX"));
				Log.d("DdcmpManager:readDataBl", getDumpString(mTxBuff, mTxLen, "TX"));
				continue;
			}

			// i now holds the block length, used below for the copy and the short-block test.
			i = len;

			// A repeated block (its ACK was lost) is acknowledged again, and the caller's list, which
			// already holds it, stays as it is.
			if (!mPrevBlock) {
				for (j = 0; j < i; j++)
					data.add(mRxBuff[10 + j]);
			 	
				mFileLen += i;
				mNumBlock++;
			}
			else {
				mRxCnt--;	// ackMsg acknowledges the repeated frame number again
			}
			
			ackMsg();
			BA.Log("DdcmpManager:readdataB1:" + getDumpString(mTxBuff, mTxLen, "TX"));
			Log.d("DdcmpManager:readDataBl", getDumpString(mTxBuff, mTxLen, "TX"));

			// For mSegmentLen 0 a block of exactly mSlaveBuffSize bytes means more follow; any
			// other size, such as 100 against 256, ends the data.
			if (mSegmentLen == 0) {  
				eof = i != mSlaveBuffSize;
			}
			else if (mSegmentLen == 65535) {
				// Bit 7 of header byte 2 is the end flag; it lies outside the six length bits
				// masked above.
				eof = (mRxBuff[2] & 0x80) != 0; // end of file
			}
			else {
				// mFileLen only counts this call's bytes, so the length test compares a single
				// block, 0 for a repeat, against mSegmentLen.
				eof = (this.mFileLen >= mSegmentLen) || ((mRxBuff[2] & 0x80) != 0); // end of file
			}
			
			return eof;
		}
		
		throw new DdcmpException(CANCELLED);
	}

	public void finish() throws DdcmpException {
		
		int j;
		int ret;
		
		int snd_status = MAKE_CMD;
			
		int i = 0;
			
		while (!this.mCancelRequest) {
			switch(snd_status) {
				case MAKE_CMD:
					// Only one state path leads out: an ACK whose counter matches the current
					// mTxCnt; no response frame is waited for.
					j = 2;   //data finish
					mTxLen  = this.makeHeader(mTxBuff,j,false,false,mRxCnt,mTxCnt,ADDRESS);
					mTxLen  = mTxLen + this.makeFinish(this.mTxBuff, mTxLen);

					i = 0;
			        snd_status = SEND_CMD;   
			        break;
			        
				case SEND_CMD:
					if (i++ >= RETRY)  throw new DdcmpException(ABORTED);
					ret = this.writeBuff(mTxBuff, mTxLen);
					BA.Log("DdcmpManager:finish:" + getDumpString(mTxBuff, mTxLen, "TX"));
					Log.d("DdcmpManager:finish", getDumpString(mTxBuff, mTxLen, "TX"));
					
					if (ret == 1) 
						continue;
					
					snd_status = WAIT_ACK;
					break;			        

				case WAIT_ACK:
					ret = this.readFrame(mRxBuff, ACK_TOUT, CHAR_TOUT, ADDRESS);

					BA.Log("DdcmpManager:finish:" + getDumpString(mRxBuff, mRxLen, "RX"));
					Log.d("DdcmpManager:finish", getDumpString(mRxBuff, mRxLen, "RX"));
					
					// NAKs, bad frames and counter mismatches all fall through to a resend, which
					// counts against RETRY.
					if ((ret == 0) && !this.isNack(this.mRxBuff)) {
						if (this.isAck(this.mRxBuff) && this.checkAckCounter() ) {
							return;
						} 
					}
				
					snd_status = SEND_CMD;   //no valid answer: send again
					break;
			}
		}
			
		throw new DdcmpException(CANCELLED);
	}

	/**
	 * reads a single byte within the given time
	 * 
	 * @param time
	 * @return the byte read, -1 on timeout or error
	 */
	private   int readByte(int time) {
		// Busy-polls available() so the wait is bounded by the timer rather than by a blocking
		// read.
		Timer timer = new Timer();
		int ret = 0;
		
		timer.start(time);
		
		while (!timer.expired()) {
			try {
				if (mInStream.available() < 1)
					continue;
			
				// read() returns 0..255 for a byte, so -1 can only mean timeout, I/O error or end
				// of stream.
				ret = mInStream.read();
				return ret;
			} catch (IOException e) {
				BA.Log("DdcmpManager:readByte:ioException -1");
				return -1;
			}
		}
		
		return -1;
	}
	
	/**
	 * 
	 * @param buff_tx
	 * @param tx_len
	 * @return 0 on success, 1 on write error
	 */
	private int writeBuff(byte[] buff_tx, int tx_len) {
		// Only IOException is mapped to 1; the length must not exceed the buffer.
		try {
			mOutStream.write(buff_tx, 0, tx_len);
		
			return 0;
		} catch (IOException e) {
			return 1;
		}
	}
		
	/**
	 * 
	 * @param rx_buff
	 * @param st_timeout
	 * @param loop_timeout
	 * 
	 * @return RX_NO_ERROR, RX_TOUT_ERR or RX_CRC_ERR
	 */
	private   int readFrame(byte[] rx_buff,int st_timeout, int loop_timeout, int addr) {
		
		int  cont;
		int  tmp;
		int  state;
		int  type;
		int  ack_errcode;
		int  i;
		boolean  prob_ctrl;
		// Scratch copy used when an embedded control frame, an embedded header or a data body is
		// checked.
		byte[] buff = new byte[rx_buff.length];

		int ret = 0;

		state = IDLE;
		cont  = 0;
		tmp   = 0;
		ack_errcode = 0;
		type  = 0;
		prob_ctrl = false;
		
		Timer to = new Timer();
		// The start timeout is checked only in IDLE, so a frame already under way is bounded by
		// the per-byte timeout rather than by it.
		to.start(st_timeout);
		
		mRxLen = 0;
		
	      
		// If the buffer fills without a complete frame the loop ends and 2 is returned, the same
		// code as a failed check.
		while (this.mRxLen < rx_buff.length - 1) {  //cannot copy a complete message
			switch(state) {
				case IDLE:
					// Any byte other than 0x05 or 0x81 is skipped while waiting for a frame start.
					if (to.expired())        return(RX_TOUT_ERR);
					
					this.mRxLen = 0;
					ret = this.readByte(loop_timeout); //getchar with channel-specific timeout
					if (ret == -1) continue;           //timed getchar returns -1 when timeout expires
					
					if (ret== 0x05) {     //control message start char 0x05
						state       = GET_CTRL_CH_2;
					}
					else if (ret== 0x81) {
						state       = GET_HEAD_CH_2;         //Header start chars 0x81
					}
					else
						continue;
					
					rx_buff[mRxLen++] = (byte)ret;
					break;
	         
				case GET_CTRL_CH_2:
					if ((ret= this.readByte(loop_timeout))== -1) 
					{
						state = IDLE;
						break;
					}
   				 
					// A new start byte in place of the expected one restarts collection from that
					// byte, so a partial frame followed by a fresh one is not lost.
					if (ret == 0x81) 
					{
						mRxLen = 0;
						rx_buff[mRxLen++] = (byte)0x81;
						state   = GET_HEAD_CH_2;
					}
					else if (ret == 0x05) 
					{
						mRxLen = 0;
						rx_buff[mRxLen++] = 0x05;
						state    = GET_CTRL_CH_2;
					}
					else if (ret== 0x06 || ret== 0x07 || ret== 0x01 || ret== 0x02) 
					{
						rx_buff[mRxLen++] = (byte)ret;
						state   = GET_CTRL_CH_3;
					}
					else
						state   = IDLE;
					break;
	         
				// The third control byte must be 0x40, or when the type byte was 0x02 one of the
				// NAK reason codes; 0x05 and 0x81 resynchronise as above.
				case GET_CTRL_CH_3:  //Third receiving state

					if ((ret= this.readByte(loop_timeout))== -1) 
					{
						state = IDLE;
						break;
					}
				
					if (ret== 0x81) 
					{
						mRxLen = 0;
						rx_buff[mRxLen++] = (byte)0x81;
						state   = GET_HEAD_CH_2;
					}
					else if (ret== 0x05) 
					{
						mRxLen = 0;
						rx_buff[mRxLen++] = 0x05;
						state = GET_CTRL_CH_2;
					}
					//Response messages can be of type ACK, NAK or REP or STRT
					else if (ret== 0x40 ||
							((rx_buff[1] == 0x02)  && this.isNackErrCode(ret))) 
					{
						rx_buff[mRxLen++] = (byte)ret;
						state   = GET_CTRL_BODY;
					}
					else
						state   = IDLE;

					break;

				case GET_CTRL_BODY: //collect the control message

					if ((ret= this.readByte(loop_timeout))== -1) 
					{
						state = IDLE;
						break;
					}
					
					rx_buff[mRxLen++] = (byte)ret;
					if (mRxLen == 8) 
					{
						// EvalCrc16 over all eight bytes, check bytes included, must give 0 for
						// the frame to be accepted.
						tmp = this.EvalCrc16(rx_buff, 8);

						if (tmp != 0)
							return(2);
						
						// A correctly checked frame for another address is dropped and scanning
						// goes on.
						if (rx_buff[5] == (byte)addr) 
							return 0;
						
						else
							state = IDLE;
					}
					break;
     
				case GET_HEAD_CH_2: //Second receiving state of the header

					if ((ret= readByte(loop_timeout))== -1)   //timed getchar for high speed 
					{
						state = IDLE;
						break;
					}
	   
					rx_buff[mRxLen++] = (byte)ret;
					state = GET_HEAD_BODY;

					break;
     
				case GET_HEAD_BODY:   //Collecting the header body
					if ((ret= this.readByte(loop_timeout))== -1) 
					{
						state = IDLE;
						break;
					}
					rx_buff[mRxLen++] = (byte)ret;
					if (mRxLen == 8) {
						tmp = this.EvalCrc16(rx_buff, 8);         //CRC/LRC on header

						if (tmp != 0) 
							return(2);
						
						state  = GET_CMD_CH_1;
					}

					break;
					
				// tmp is the data length from the header (low six bits of byte 2 and byte 1); e.g.
				// 0x10, 0xC0 gives 16, since 0xC0 & 0x3F is 0.
				case GET_CMD_CH_1: //Fourth receiving state

					//data length from the header
					tmp  = (this.getValue(rx_buff[2]) & 0x3F) << 8;
					tmp     += this.getValue(rx_buff[1]);
					if ((ret= this.readByte(loop_timeout))== -1) 
					{
						state = IDLE;
						break;
					}
					
					if (ret== 0x81) {
						mRxLen = 0;
						rx_buff[mRxLen++] = (byte)0x81;
						state   = GET_HEAD_CH_2;
				  }
				  else if (ret== 0x05) {
					  mRxLen = 0;
					  rx_buff[mRxLen++] = 0x05;
					  state    = GET_CTRL_CH_2;
					}
					else {
						// The first body byte must be 0x77, 0x88 or 0x99, otherwise the frame is
						// dropped.
						if (ret == 0x77 || ret == 0x88 || ret == 0x99) {
							rx_buff[mRxLen++] = (byte)ret;
							state = GET_CMD_BODY;
						}
						else
							state = IDLE;
						// Resets both embedded-frame scanners for the new body.
						cont = 0;
						prob_ctrl = false;
					}

					break;
             
				case GET_CMD_BODY: //Fifth receiving state
					if ((ret= this.readByte(loop_timeout))== -1) 
					{
						state = IDLE;
						break;
					}
					// The byte is stored before mRxLen advances, so rx_buff[mRxLen] is the current
					// byte in the scans below.
					rx_buff[mRxLen] = (byte)ret;

					//look for a control message inside the data
					if (type == 0) {
						// type tracks how far a control frame pattern has matched inside the body
						// (0x05, type byte, 0x40 or NAK code) and ack_errcode counts its matched
						// bytes, up to 8.
						if (ret == 0x05) {
							ack_errcode = 1;
							type = 1;
						}
						else
							ack_errcode = 0;
					}
					else if (type == 1) {
						if (isCtrlChar(ret))
						{
							type = 2;
							ack_errcode++;
							ack_errcode = (byte)ack_errcode;
						}
						else
							type = 0;
					}
					else if (type == 2) {
						if (ret== 0x40) { 

							type = 3;
							ack_errcode++;
							ack_errcode = (byte)ack_errcode;
						}
						else if (rx_buff[mRxLen - 1] == 0x02  && this.isNackErrCode(ret)) {

							type = 3;
							ack_errcode++;
							ack_errcode = (byte)ack_errcode;
						}
						else
							type = 0;
					}
					else if (type == 3) {
						ack_errcode++;
						ack_errcode = (byte)ack_errcode;
						if (ack_errcode == 8)
						{
							// The 8 byte window ends at the current byte, so its address byte,
							// offset 5, sits at mRxLen - 2.
							System.arraycopy(rx_buff, mRxLen - 7, buff, 0, 8);
							if ((this.EvalCrc16(buff, 8) == 0) && (rx_buff[mRxLen - 2] == (byte)addr)) 
							{ 
								// A valid control frame found inside a data body replaces the data
								// in the buffer and is returned as the received frame.
								System.arraycopy(buff, 0, rx_buff, 0, 8);
								mRxLen = 8;
								return 0;
							}
							type = 0;
						}
					}

					//look for a header inside the data
					if (rx_buff[mRxLen] == 0x81 && !prob_ctrl) {
						// cont counts bytes since a 0x81 that may start an embedded header; the
						// 0x81 itself becomes count 1 below.
						cont = 0;
						prob_ctrl = true;
					}
					mRxLen++;

					// After eight bytes the window is checked as a header; if it passes, it moves
					// to the buffer start and the body is read again using its length.
					if (prob_ctrl && ++cont == 8) {
						System.arraycopy(rx_buff, mRxLen - 8, buff, 0, 8);
						if (this.EvalCrc16(buff, 8) == 0) {
							System.arraycopy(buff, 0, rx_buff, 0, 8);
							mRxLen = 8;
							state = GET_CMD_CH_1;
							break;
						}

						//start to find the beginning of another header
						i = mRxLen - 7;
						// Looks for another 0x81 among the last seven bytes to continue from; e.g.
						// one at mRxLen - 3 sets cont to 3, so five more bytes complete its
						// window.
						while (i < mRxLen && rx_buff[i] != 0x81)
							i++;

						if (i < mRxLen)
							cont = mRxLen - i;
						else
							prob_ctrl = false;
					}

					// A body is complete at 8 header bytes plus tmp data bytes plus two check
					// bytes, and the check covers data and check bytes together.
					if (mRxLen == (8 + tmp + 2))
					{
						System.arraycopy(rx_buff, 8, buff, 0, tmp + 2);
						if (this.EvalCrc16(buff, tmp + 2) != 0)
							return(2);  //error crc

						// Here rx_buff[5] is sign-extended, so an address above 127 in addr would
						// never match.
						if (rx_buff[5] == addr)
							return 0;

						state = IDLE;
					}

					break;
			}
		}

		return 2; // time out expired
	}

	
	/**
	 * Hex dump for the logs, e.g. "TX 05 07" for two bytes; len must not exceed the buffer.
	 */
	private String getDumpString(byte[] buff, int len, String name) {
	
		int i;
		String res = name;

		for (i = 0; i < len; i++)
			res += String.format(" %02x", buff[i]);
	
		return res;
	}

	/**
	 * An ACK echoes in byte 3 the number of the frame it confirms, which is still mTxCnt at this
	 * point.
	 */
	private boolean checkAckCounter() {
		return (this.getValue(mRxBuff[3]) == mTxCnt);
	}

	
	/**
	 * Called after mTxCnt has advanced, so a response must confirm mTxCnt - 1 in byte 3.
	 */
	private boolean checkMsgCounters(boolean block) {
	
		int x;
	
		x = getValue(mRxBuff[3]);
				
		if (x != (mTxCnt - 1))
			return false;
		
		if (!block) {
			return (this.getValue(mRxBuff[4]) == mRxCnt + 1);
		}
		else {
			// New block: frame number mRxCnt + 1 and block number mNumBlock; e.g. after block 0
			// arrived as frame 3, mRxCnt is 3, mNumBlock is 1, and the next one must be frame 4,
			// block 1.
			if ((this.getValue(mRxBuff[4]) == (mRxCnt + 1)) && (mNumBlock == this.getValue(mRxBuff[9]))) {
				mPrevBlock = false;
				return true;
			}
			else if ((this.getValue(mRxBuff[4]) == mRxCnt) && (mNumBlock == this.getValue(mRxBuff[9]) + 1)) {
				// Repeat: the same frame number as the last accepted one and the previous block
				// number, e.g. frame 3, block 0 in the case above.
				mPrevBlock = true;
				return true;
			}
		}
			
		return false;
	}
	
	/**
	 * mRxCnt is advanced first, so the ACK names the frame being accepted.
	 */
	private void ackMsg() {
		mRxCnt++;
		//Send ACK
    mTxLen  = this.makeAck(mTxBuff, mRxCnt ,ADDRESS);
    
    writeBuff(mTxBuff, mTxLen);
	}
	
	/**
	 * Does not advance mRxCnt, so the NAK names the last accepted frame.
	 */
	private void nackMsg(int err_code) {
		mTxLen  = this.makeNack(mTxBuff, err_code, mRxCnt, ADDRESS);
		writeBuff(mTxBuff, mTxLen);
	}
	
	/**
	 * Signed to unsigned, e.g. (byte)0xC0 = -64 becomes 192.
	 */
	private int getValue(byte b) {
		int value = b;
		
		if (value < 0)
			value += 256;
	
		return value;
	}
	
	/**
	 * The four accepted type bytes of a control frame, the same set GET_CTRL_CH_2 takes.
	 */
	private boolean isCtrlChar(int b) {
	
		return(b== 0x06 ||
				b== 0x07 ||
				b== 0x01 ||
				b== 0x02);
	}
	
	/**
	 * Reason codes accepted as the third byte of a frame whose type byte is 0x02.
	 */
	private boolean isNackErrCode(int b) {
	
		return(b== 0x40 ||
				b== 0x41 ||
				b== 0x42 ||
				b== 0x43 ||
				b== 0x48 ||
				b== 0x49 ||
				b== 0x50 ||
				b== 0x51);
	}
}
