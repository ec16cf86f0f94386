/*
 * Runs a poll-driven request and response exchange with a peripheral. A request made while idle is
 * stored as the pending command and polling starts; a poll reply leads to a presentation or
 * straight to that command, and reads go on through an STS check, a run of data packets and a
 * finish handshake. Outgoing frames get a checksum from ChecksumFramer and go out through
 * ConnectionManager; incoming bytes pass through a 2048-byte ring buffer, are assembled into
 * frames by their first byte and are dispatched on the current ProtocolState. The Handler runs the
 * 500 ms ACK timeout and the 1500 ms finish retry, and each SafeTimer tick runs a
 * PollWatchdogTask.
 */
package com.talnevex.blueredsdk;

import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

class PollingProtocol extends ProtocolHandler implements SafeTimer.ITimer {
  private final Context context;

  /**
   * Collects the payloads of accepted data packets; it is created on the first one and set back to
   * null by resetResponseBuffer, so deliverResponse does nothing when no packet arrived.
   */
  private ByteArrayOutputStream responseBuffer;
  /**
   * Set by sendFinish; when true, a finish reply other than 21 triggers retryFinish.
   */
  private boolean retryEnabled;
  private KitConfiguration kitConfig;

  /**
   * Taken from the presentation reply payload and used as the key when the collected data is
   * saved.
   */
  private String kitCode;
  /**
   * Command requested while idle; a poll or presentation reply sends it later, and the finish
   * reply uses it to decide what to deliver. Reset to -1 on idle.
   */
  private byte pendingCommand;
  /**
   * Sequence byte written into commands that expect a reply; it restarts at 0 on each entry to
   * cPolling and advances modulo 256 only when an ACK echoes it.
   */
  private int txSequence;
  /**
   * Byte 3 of the last accepted long frame, echoed back in the next ACK; taken from a signed byte,
   * it can be negative.
   */
  private int lastPacketNumber;
  /**
   * The read command last sent; its reply must carry the same type byte, and it is passed along
   * when the data is saved.
   */
  private byte readCommand;

  /**
   * Last command sent to peripheral
   */
  byte lastCommand;

  /**
   * Resends made after NACKs for the current command; reset by cancelRetry.
   */
  private int retryCount;
  /**
   * NACKs seen during STS; every setState call resets it.
   */
  private int nackCount = 0;
  private int finishRetryCount = 0;
  /**
   * Time of the last send or receive, checked by isLinkAlive; reset to 0 on entering idle.
   */
  private long lastActivityTime;

  private SafeTimer timer;
  private Handler handler;

  /**
   * Posted 1500 ms after a finish sent with retry; removed when the finish reply arrives or on
   * idle.
   */
  private Runnable retryRunnable = new FinishingTask(this);

  /**
   * State of polling
   */
  boolean active;

  /**
   * The last Polling
   */
  int pollCount = 1;

  /**
   * The last Sts
   */
  int stsCount = 1;

  /**
   * The last command waits just one packet
   */
  private boolean lastPacket;

  /**
   * Length of message to be received (included header)
   */
  private int expectedLength = 4;

  /**
   * Bytes received
   */
  private byte[] receivedFrame = new byte[0];

  /**
   * Buffer for incoming messages (2k)
   */
  byte[] ringBuffer = new byte[2048];

  /**
   * Ring buffer writing position
   */
  int ringWriteIndex = 0;

  /**
   * Ring buffer reading position
   */
  int ringReadIndex = 0;

  enum ProtocolState {
    /**
     * Protocol in stand by
     */
    cIdle,

    /**
     * Send POLL
     */
    cPolling,

    /**
     * Send Presentation
     */
    cPresentation,

    /**
     * Send read command
     */
    cReadAudit,

    /**
     * Send STS maybe several times
     */
    cStsRead,

    /**
     * Retrieve all data packets
     */
    cReadPacket,

    /**
     * Send Finish or FACK
     */
    cFinishing,

    /**
     * Write config
     */
    cWriteKitConfig,

    /**
     * Role command sent; waiting for the kit information reply.
     */
    cLog,
  }

  /**
   * Current State of Protocol
   */
  ProtocolState state = ProtocolState.cIdle;

  /**
   * The no-argument Handler binds to the calling thread's Looper, so the constructing thread must
   * have one.
   */
  public PollingProtocol(Context context) {
    this.context = context;

    handler = new Handler();
    timer = SafeTimer.create(this, 250L);
  }

  /**
   * Posted 500 ms after each command that expects an ACK; cancelRetry removes it when the ACK
   * arrives.
   */
  private Runnable ackTimeoutRunnable = new AckTimeoutTask(this);

  /**
   * With a folder path set, the data is optionally trimmed and then saved under kitCode and
   * readCommand; otherwise the raw bytes go to the SDK callback. The buffer is released in both
   * cases.
   */
  private void deliverResponse() {
    if (responseBuffer == null) {
      return;
    }
    BlueRedSDKImpl sdk = (BlueRedSDKImpl) BlueRedSDKManager.get();
    if (sdk.getFolderPath() != null) {

      if (sdk.isStripHeaderFooter()) {
        trimResponseBuffer();
      }

      sendStream(responseBuffer, readCommand);
    } else {
      sdk.onDataReceived(responseBuffer.toByteArray());
    }
    resetResponseBuffer();
  }

  /**
   * A short frame's length is 12 bits, the low nibble of byte 3 followed by byte 4. Bytes 0x13 and
   * 0x20 give 0x0320 = 800, so the frame completes at 807 bytes. The mask keeps the value within
   * 0..4095, so getShort never turns it negative.
   */
  private void parseShortLength() {
    byte[] lengthBytes = new byte[2];
    lengthBytes[0] = (byte) (receivedFrame[3] & 0x0F);
    lengthBytes[1] = receivedFrame[4];
    expectedLength = ByteBuffer.wrap(lengthBytes).getShort();
    Logger.verbose("Expected Length: " + expectedLength);
  }

  /**
   * The same 12-bit length for long frames, read from bytes 4 and 5; the frame completes at
   * expectedLength + 8 bytes.
   */
  private void parseLongLength() {
    byte[] lengthBytes = new byte[2];
    lengthBytes[0] = (byte) (receivedFrame[4] & 0x0F);
    lengthBytes[1] = receivedFrame[5];
    expectedLength = ByteBuffer.wrap(lengthBytes).getShort();
    Logger.verbose("Expected Length: " + expectedLength);
  }

  private void clearReceivedFrame() {
    receivedFrame = new byte[0];
  }

  private void resetResponseBuffer() {
    if (responseBuffer != null) {
      responseBuffer.reset();
      try {
        responseBuffer.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
      responseBuffer = null;
    }
  }

  /**
   * -1 marks that no command is waiting for an ACK.
   */
  private void cancelRetry() {
    lastCommand = -1;
    retryCount = 0;
    if (handler != null) {
      handler.removeCallbacks(ackTimeoutRunnable);
    }
  }

  /**
   * Reports STS bytes 2 and 3 in a ProtocolErrorEvent, then sends a single finish without retry.
   */
  private void handleSackError() {
    lastPacket = false;
    ProtocolErrorEvent event =
        new ProtocolErrorEvent(receivedFrame[2], receivedFrame[3]);
    EventBus.getInstance().dispatchCommand(event);
    Logger.error("Sack Error!");
    finish();
  }

  /**
   * Resends lastCommand up to five times: retryCount climbs from 0 to 5 across five NACKs, and the
   * sixth NACK gives up, clears the retry state and sends a finish.
   */
  final void resendLastCommand() {
    if (retryCount < 5) {
      retryCount++;
      Logger.debug("Resend Last Command... Attempt: " + retryCount);
      sendCommand(lastCommand);
    } else {
      Logger.error("Max Retry Number Reached!");
      cancelRetry();
      finish();
    }
  }

  /**
   * Moves one byte from the ring into the frame being assembled.
   */
  private void consumeRingByte() {
    byte b = ringBuffer[ringReadIndex];
    appendToFrame(b);
    ringReadIndex = nextRingIndex(ringReadIndex);
  }

  private int getBit(byte b, int pos) {
    return (b >> pos) & 1;
  }

  /**
   * Wraps at the buffer size, so 2047 becomes 0.
   */
  private int nextRingIndex(int currentIndex) {
    return (currentIndex + 1) % 2048;
  }

  /**
   * Grows receivedFrame by one byte, copying the whole array each time.
   */
  private void appendToFrame(byte b) {
    byte[] msg = new byte[receivedFrame.length + 1];
    for (int i = 0; i < msg.length; i++) {
      msg[i] = i < receivedFrame.length ? receivedFrame[i] : b;
    }
    receivedFrame = msg;
  }

  /**
   * Each transition resets nackCount. Entering cIdle clears all session state, the timer and
   * pending callbacks; cPolling restarts the sequence and the 250 ms timer; cStsRead slows the
   * timer to 500 ms; cFinishing stops it.
   */
  void setState(ProtocolState newState) {
    nackCount = 0;
    state = newState;
    Logger.info("STATE: " + state.name());
    switch (state) {
      case cIdle:
        lastActivityTime = 0;
        lastPacket = false;
        timer.stop();
        cancelRetry();
        handler.removeCallbacks(retryRunnable);
        retryEnabled = false;
        finishRetryCount = 0;
        pollCount = 0;
        stsCount = 0;
        pendingCommand = -1;
        clearReceivedFrame();
        resetResponseBuffer();
        Logger.clearLogPath();
        break;

      case cPolling:
        txSequence = 0;
        lastActivityTime = System.currentTimeMillis();
        timer.setPeriod(250L);
        timer.start();
        break;

      case cPresentation:
        pollCount = 0;
        break;

      case cStsRead:
        timer.setPeriod(500L);
        break;

      case cReadPacket:
        stsCount = 0;
        break;

      case cFinishing:
        stsCount = 0;
        timer.stop();
        break;

      case cLog:
        active = true;
        lastActivityTime = System.currentTimeMillis();
        timer.setPeriod(250L);
        timer.start();
        break;

      default:
        break;
    }
  }

  private void sendStream(ByteArrayOutputStream stream, byte cmd) {
    FileSaver.getInstance().saveFile(kitCode, stream, cmd);
  }

  /**
   * Does nothing when idle. sendCommand(20) switches to cFinishing; with retry set, retryRunnable
   * fires after 1500 ms unless the reply removes it first.
   */
  private void sendFinish(boolean retry) {
    if (state != ProtocolState.cIdle) {
      sendCommand((byte) 20);
      retryEnabled = retry;
      if (retry) {
        handler.postDelayed(retryRunnable, 1500L);
      }
    }
  }

  /**
   * Appends the two checksum bytes and stamps activity before handing the frame to the connection.
   */
  private void transmitFrame(byte[] frame) {
    byte[] framed = ChecksumFramer.frame(frame);
    lastActivityTime = System.currentTimeMillis();
    ConnectionManager.getInstance().send(framed);
  }

  private byte[] extractBytes(int... indices) {
    byte[] result = new byte[indices.length];
    for (int i = 0; i < indices.length; i++) {
      result[i] = receivedFrame[indices[i]];
    }
    return result;
  }

  /**
   * Records the command for resendLastCommand and arms the 500 ms ACK timeout.
   */
  private void armCommandRetry(byte command) {
    lastCommand = command;
    if (handler != null) {
      handler.postDelayed(ackTimeoutRunnable, 500L);
    }
  }

  /**
   * ACKs the rejecting frame, reports the command with its reason bytes, then sends a finish
   * without retry.
   */
  private void handleRejected(byte command, byte[] reason) {
    lastPacket = false;
    EventBus.getInstance().dispatchPacket(new PacketEvent(command, reason));
    Logger.error("Command Rejected!");
    sendCommand((byte) 1);
    finish();
  }

  /**
   * Appends the new bytes to the ring, then drains it one byte at a time. The first byte fixes the
   * frame kind: 17 expects 4 bytes plus checksum, while 34 and 68 carry a header with a length
   * field. Any other first byte discards everything unread. A null buffer or a zero length only
   * drains bytes already stored.
   */
  private void processIncomingBytes(byte[] buffer, int length) {
    if (length > 0 && buffer != null) {
      for (int i = 0; i < length; i++) {
        ringBuffer[ringWriteIndex] = buffer[i];
        ringWriteIndex = nextRingIndex(ringWriteIndex);
      }
    }

    while (ringReadIndex != ringWriteIndex) {
      consumeRingByte();

      if (receivedFrame.length == 1) {
        byte firstByte = receivedFrame[0];
        if (firstByte == 17) {
          expectedLength = 4;
        } else if (firstByte == 34) {
          expectedLength = 5;
        } else if (firstByte == 68) {
          expectedLength = 6;
        } else {
          int available = ringWriteIndex - ringReadIndex + 1;
          Logger.warn("Packet unrecognized... Discard READ (" + available + " bytes) and reset");
          clearReceivedFrame();
          ringReadIndex = ringWriteIndex;
          return;
        }
      } else if (receivedFrame.length == 2
          && receivedFrame[0] == 17
          && receivedFrame[1] == 0x21) {
        // A 17 followed by 0x21 is one byte longer: 5 plus the checksum, 7 in all.
        Logger.verbose("Lack Packet Incoming");
        expectedLength = 5;
      }

      // After dispatch the frame is cleared so the next byte starts a new one; the loop keeps
      // going, so several frames from one read are each handled.
      if (isFrameComplete()) {
        dispatchResponse();
        clearReceivedFrame();
      }
    }
  }

  /**
   * Checks only frames starting with 17; other frames pass. An ACK cancels the timeout and is
   * accepted only if byte 2 equals the low byte of txSequence: with txSequence at 255 it must be
   * -1, and the counter then wraps to 0. A mismatch returns false, which makes the caller send a
   * NACK; a NACK resends the last command.
   */
  private boolean validateAck() {
    if (receivedFrame[0] == 17) {
      switch (receivedFrame[1]) {
        case 1:
          cancelRetry();
          Logger.debug("Received ACK "
              + receivedFrame[2] + " == " + (byte) txSequence + " Last Tx");
          if (receivedFrame[2] == (byte) txSequence) {
            txSequence = (txSequence + 1) % 256;
          } else {
            return false;
          }
          break;

        case 2:
          Logger.error("Received NACK!");
          resendLastCommand();
          break;

        default:
          break;
      }
    }
    return true;
  }

  /**
   * True within 8 seconds of the last send or receive; false right after entering idle, since the
   * stamp is reset to 0.
   */
  final boolean isLinkAlive() {
    return System.currentTimeMillis() - lastActivityTime
        <= 8000L;
  }

  /**
   * Keeps the bytes after the first '>' and before the last '<'. For 'ab>DATA<z', start is 3 and
   * end is 7, so 2 bytes drop from the end and 9 - 3 - 2 = 4 bytes remain. With no '>', or with
   * '>' as the last byte, the buffer is left unchanged.
   */
  private void trimResponseBuffer() {
    byte[] allBytes = responseBuffer.toByteArray();

    // Find index of first '>'
    int startIndex = -1;
    for (int i = 0; i < allBytes.length; i++) {
      if (allBytes[i] == '>') {
        startIndex = i + 1; // Start after the '>'
        break;
      }
    }

    // Find index of last '<'
    int endIndex = -1;
    for (int i = allBytes.length - 1; i >= 0; i--) {
      if (allBytes[i] == '<') {
        endIndex = i;
        break;
      }
    }

    // Count how many bytes to skip at the end
    int bytesToRemoveFromEnd = 0;
    if (endIndex > 0) {
      bytesToRemoveFromEnd = allBytes.length - endIndex;
    }

    // Create a new buffer that excludes first and last parts
    if (startIndex > 0 && startIndex < allBytes.length) {
      responseBuffer = new ByteArrayOutputStream();
      responseBuffer.write
          (allBytes, startIndex, allBytes.length - startIndex - bytesToRemoveFromEnd);
    }
  }

  /**
   * Stop polling, cancel retry, set state to idle.
   */
  void stopAndIdle() {
    if (timer != null) {
      timer.stop();
    }
    pollCount = 0;
    setState(ProtocolState.cIdle);
  }

  /**
   * Sends up to four more finishes with the same retry setting; the fifth call reports a
   * FinishErrorEvent instead. The count resets only on entering cIdle.
   */
  final void retryFinish() {
    finishRetryCount++;
    if (finishRetryCount < 5) {
      sendFinish(retryEnabled);
    } else {
      EventBus.getInstance().dispatchError(new FinishErrorEvent());
      Logger.error("Finish definitive error!");
    }
  }

  /**
   * Drops the 6-byte long header and the 2 checksum bytes.
   */
  private byte[] extractPayload() {
    return Arrays.copyOfRange(receivedFrame, 6, receivedFrame.length - 2);
  }

  /**
   * Short frames are complete at expectedLength + 2 checksum bytes. For 68 and 34 frames the
   * length is parsed once the header is in (6 or 5 bytes), and the frame is then complete at
   * header + length + 2; a long frame with length 100 ends at 108 bytes.
   */
  private boolean isFrameComplete() {
    byte firstByte = receivedFrame[0];
    if (firstByte == 17) {
      return receivedFrame.length == expectedLength + 2;
    }
    if (firstByte == 68) {
      if (receivedFrame.length == 6) {
        parseLongLength();
      } else if (receivedFrame.length > 6) {
        return receivedFrame.length == expectedLength + 8;
      }
      return false;
    }
    if (firstByte == 34) {
      if (receivedFrame.length == 5) {
        parseShortLength();
      } else if (receivedFrame.length > 5) {
        return receivedFrame.length == expectedLength + 7;
      }
      return false;
    }
    return false;
  }

  /**
   * Matches the three read commands sent by requestReadType1 to 3; only for these does the finish
   * reply deliver the collected data.
   */
  private boolean isPendingReadCommand() {
    return pendingCommand == -70
        || pendingCommand == -38
        || pendingCommand == -54;
  }

  /**
   * Bit 4 of byte 4 marks the final packet, as in 0x10 or 0x13.
   */
  private boolean isLastPacket() {
    return getBit(receivedFrame[4], 4) == 1;
  }

  /**
   * Frames arriving in cIdle are dropped.
   */
  private void dispatchResponse() {
    switch (state) {
      case cPolling:
        handlePollResponse();
        break;
      case cPresentation:
        handlePresentationResponse();
        break;
      case cReadAudit:
        handleReadAuditResponse();
        break;
      case cStsRead:
        handleStsResponse();
        break;
      case cReadPacket:
        handleReadPacket();
        break;
      case cFinishing:
        handleFinishResponse();
        break;
      case cWriteKitConfig:
        handleWriteConfigResponse();
        break;
      case cLog:
        handleLogResponse();
        break;
      default:
        break;
    }
  }

  /**
   * A reply of type 21 ends the exchange: the retry is removed, read data is delivered or the kit
   * config write is reported, and the protocol goes idle. Other replies retry only when the finish
   * was sent with retry. Bad checksums are ignored here and get no NACK.
   */
  private void handleFinishResponse() {
    if (ChecksumFramer.verifyChecksum(receivedFrame)) {
      handler.removeCallbacks(retryRunnable);
      if (receivedFrame[1] == 21) {
        if (isPendingReadCommand()) {
          deliverResponse();
        } else if (pendingCommand == -31) {
          ((BlueRedSDKImpl) BlueRedSDKManager.get()).onKitConfigWritten();
        }
        setState(ProtocolState.cIdle);
      } else {
        if (retryEnabled) {
          retryFinish();
        }
      }
    }
  }

  /**
   * Only a reply of type 33 is used: byte 2 and bytes 3 to 4 become a KitInfoEvent and the
   * protocol goes idle; anything else leaves it in cLog.
   */
  private void handleLogResponse() {
    if (ChecksumFramer.verifyChecksum(receivedFrame)) {
      if (receivedFrame[1] == 33) {
        KitInfoEvent info = new KitInfoEvent(
            receivedFrame[2], extractBytes(3, 4));
        EventBus.getInstance().dispatchStatus(info);
        setState(ProtocolState.cIdle);
      }
    }
  }

  /**
   * A 17/0x11 reply to a poll sends the pending command -32 or -31 directly, and a presentation
   * otherwise. A checksum failure is answered with a NACK.
   */
  private void handlePollResponse() {
    if (ChecksumFramer.verifyChecksum(receivedFrame)) {
      if (receivedFrame[0] == 17) {
        if (receivedFrame[1] == 0x11) {
          switch (pendingCommand) {
            case -32:
              sendCommand((byte) -32);
              break;
            case -31:
              sendCommand((byte) -31);
              break;
            default:
              sendCommand((byte) -96);
              break;
          }
        }
      }
    } else {
      sendCommand((byte) 2);
    }
  }

  /**
   * An accepted packet (type -95, status 1) is appended to responseBuffer and ACKed; the last one
   * is followed by a finish with retry, the others by a request for the next packet. Other
   * statuses are rejections. A bad checksum or sequence mismatch sends a NACK and drops the frame.
   */
  private void handleReadPacket() {
    if (ChecksumFramer.verifyChecksum(receivedFrame) && validateAck()) {
      if (receivedFrame[0] == 68) {
        lastPacketNumber = receivedFrame[3];
        if (receivedFrame[1] == -95) {
          if (receivedFrame[2] == 1) {
            if (responseBuffer == null) {
              responseBuffer = new ByteArrayOutputStream();
            }

            try {
              byte[] payload = extractPayload();
              responseBuffer.write(payload);
              responseBuffer.flush();
            } catch (Exception e) {
              e.printStackTrace();
            }

            if (isLastPacket()) {
              Logger.debug("PROTOCOL: last packet!");
              lastPacket = true;
              sendCommand((byte) 1);
              sendFinish(true);
            } else {
              Logger.debug("PROTOCOL: packet " + lastPacketNumber);
              sendCommand((byte) 1);
              sendCommand((byte) -95);
            }
          } else {
            handleRejected(
                (byte) -95, extractBytes(6, 7));
          }
        }
      }
    } else {
      sendCommand((byte) 2);
      clearReceivedFrame();
    }
  }

  /**
   * Status 1 stores the payload as kitCode, ACKs, then sends the pending command, which switches
   * to its own state. Status 0 goes idle; other statuses are ignored.
   */
  private void handlePresentationResponse() {
    if (ChecksumFramer.verifyChecksum(receivedFrame) && validateAck()) {
      if (receivedFrame[0] == 68) {
        lastPacketNumber = receivedFrame[3];
        if (receivedFrame[1] == -96) {
          byte status = receivedFrame[2];
          if (status == 1) {
            byte[] payload = Arrays.copyOfRange(
                receivedFrame, 6, receivedFrame.length - 2);
            kitCode = CommandBuilder.padField(new String(payload), 0);
            Logger.debug("Kit Code: " + kitCode);
            sendCommand((byte) 1);
            sendCommand(pendingCommand);
          } else if (status == 0) {
            Logger.error("Rejected Presentation Response");
            setState(ProtocolState.cIdle);
          }
        }
      }
    } else {
      sendCommand((byte) 2);
      clearReceivedFrame();
    }
  }

  /**
   * The reply type must equal readCommand. Acceptance ACKs and moves to cStsRead; a rejection
   * reports reason bytes 6 and 7.
   */
  private void handleReadAuditResponse() {
    if (ChecksumFramer.verifyChecksum(receivedFrame) && validateAck()) {
      if (receivedFrame[0] == 68) {
        lastPacketNumber = receivedFrame[3];
        if (receivedFrame[1] == readCommand) {
          if (receivedFrame[2] == 1) {
            sendCommand((byte) 1);
            setState(ProtocolState.cStsRead);
          } else {
            handleRejected(readCommand, extractBytes(6, 7));
          }
        } else {
          Logger.error("Wrong Response Type");
        }
      }
    } else {
      sendCommand((byte) 2);
      clearReceivedFrame();
    }
  }

  /**
   * Does not check the sequence. A type 19 reply whose bytes 2 and 3 are 00 01 or 00 00 moves to
   * cReadPacket and requests the first packet; any other value is a SACK error. From the fifth
   * NACK in this state on, each NACK reports EventConnectionStuck without changing state. Checksum
   * failures are ignored.
   */
  private void handleStsResponse() {
    if (ChecksumFramer.verifyChecksum(receivedFrame)) {
      if (receivedFrame[0] == 17) {
        if (receivedFrame[1] == 19) {
          if (state == ProtocolState.cStsRead) {
            if ((receivedFrame[2] == 0x00 && receivedFrame[3] == 0x01)
                || (receivedFrame[2] == 0x00 && receivedFrame[3] == 0x00)) {
              setState(ProtocolState.cReadPacket);
              sendCommand((byte) -95);
            } else {
              handleSackError();
            }
          }
        } else if (receivedFrame[1] == 2) {
          if (++nackCount >= 5) {
            Logger.error("5 NACK during STS... reset");
            EventBus.getInstance().dispatchConnectionStuck(
                new EventConnectionStuck());
          }
        }
      }
    }
  }

  /**
   * On acceptance it ACKs and sends a finish with retry; because pendingCommand is -31, the 21
   * reply then reports the written config.
   */
  private void handleWriteConfigResponse() {
    if (ChecksumFramer.verifyChecksum(receivedFrame) && validateAck()) {
      if (receivedFrame[0] == 68) {
        lastPacketNumber = receivedFrame[3];
        if (receivedFrame[1] == -31) {
          if (receivedFrame[2] == 1) {
            lastPacket = true;
            sendCommand((byte) 1);
            sendFinish(true);
          } else {
            handleRejected
                ((byte) -31, extractBytes(6, 7));
          }
        } else {
          Logger.error("Wrong Response Type");
        }
      }
    } else {
      sendCommand((byte) 2);
      clearReceivedFrame();
    }
  }

  /**
   * Abandons any exchange in progress by going idle.
   */
  @Override
  public void cancel() {
    setState(ProtocolState.cIdle);
  }

  /**
   * From idle, 32 goes out at once as the role command and enters cLog; any other command is
   * stored as pending and polling starts, so it is sent later from a poll or presentation reply.
   * Otherwise the command is sent according to its value.
   */
  protected void sendCommand(byte cmd, byte... data) {
    if (state == ProtocolState.cIdle) {
      if (cmd == 32) {
        Logger.debug("PROTOCOL: write LOG");
        transmitFrame(CommandBuilder.build_RoleCommand(context));
        setState(ProtocolState.cLog);
      } else {
        pendingCommand = cmd;
        startPolling();
      }
    } else {
      switch (cmd) {
        case 18:
          Logger.debug("PROTOCOL: write STS " + stsCount);
          transmitFrame(CommandBuilder.buildCommand((byte) 18));
          break;

        case -96:
          // The state is switched before sending so the reply is dispatched to the presentation
          // handler.
          setState(ProtocolState.cPresentation);
          armCommandRetry(cmd);
          Logger.debug("PROTOCOL: write PRESENTATION");
          transmitFrame(CommandBuilder.build_TerminalCommand(context, (byte) txSequence));
          break;

        case -70:
        case -38:
        case -54:
        case -53:
          // Entering cReadAudit first routes the reply to its handler; readCommand is recorded for
          // the type check and for saving.
          setState(ProtocolState.cReadAudit);
          armCommandRetry(cmd);
          Logger.debug("PROTOCOL: write getReadCommand " + HexUtils.toHexString(new byte[]{cmd}));
          readCommand = cmd;
          transmitFrame(CommandBuilder.build_LoginCommand(context, cmd, (byte) txSequence));
          break;

        case 16:
          Logger.debug("PROTOCOL: write POLL " + pollCount);
          transmitFrame(CommandBuilder.buildCommand((byte) 16));
          break;

        case 20:
          // Entering cFinishing also stops the timer.
          setState(ProtocolState.cFinishing);
          Logger.debug("PROTOCOL: write FINISH");
          transmitFrame(CommandBuilder.buildCommand((byte) 20));
          break;

        case 21:
          Logger.debug("PROTOCOL: write FACK");
          transmitFrame(CommandBuilder.buildCommand((byte) 21));
          setState(ProtocolState.cIdle);
          break;

        case 2:
          Logger.debug("PROTOCOL: write NACK");
          // The partial frame is dropped so the resent reply is assembled from scratch.
          clearReceivedFrame();
          transmitFrame(CommandBuilder.buildCommand((byte) 2));
          break;

        case 1:
          Logger.debug("PROTOCOL: write ACK at " + lastPacketNumber);
          // The ACK echoes lastPacketNumber rather than txSequence.
          transmitFrame(CommandBuilder.buildStatusCommand(lastPacketNumber));
          break;

        case -95:
          // No state change: packet requests stay in cReadPacket.
          armCommandRetry(cmd);
          Logger.debug("PROTOCOL: write getReadDataPacketCommand");
          transmitFrame(CommandBuilder.build_QueryCommand((byte) txSequence));
          break;

        case -31:
          setState(ProtocolState.cWriteKitConfig);
          armCommandRetry(cmd);
          Logger.debug("PROTOCOL: write getWriteKitConfigCommand");
          // Uses the kitConfig stored by writeKitConfiguration.
          transmitFrame(CommandBuilder.build_KitConfigCommand(context, (byte) txSequence, kitConfig));
          break;

        default:
          Logger.debug("Command NOT managed in this protocol! " + cmd);
          break;
      }
    }
  }

  /**
   * @param config a KitConfiguration object
   */
  public void writeKitConfiguration(KitConfiguration config) {
    // Going idle first makes sendCommand store -31 as pending and restart polling; the poll reply
    // then sends it without a presentation.
    cancel();
    kitConfig = config;
    sendCommand((byte) -31);
  }

  @Override
  public void onDataReceived(byte[] buffer, int length) {
    // Incoming data counts as activity before it is parsed.
    lastActivityTime = System.currentTimeMillis();
    processIncomingBytes(buffer, length);
  }

  @Override
  public void onDisconnected() {
    active = false;
    stopAndIdle();
  }

  public void finish() {
    // A single finish with no retry timer.
    sendFinish(false);
  }

  /**
   * Each request first abandons any exchange in progress, so the command takes the idle path.
   */
  public void requestReadType1() {
    cancel();
    sendCommand((byte) -70);
  }

  public void requestReadType2() {
    cancel();
    sendCommand((byte) -54);
  }

  public void requestReadType3() {
    cancel();
    sendCommand((byte) -38);
  }

  /**
   * The log command skips polling and is sent at once.
   */
  public void requestLog() {
    cancel();
    sendCommand((byte) 32);
  }

  public void startPolling() {
    Logger.reserved();
    active = true;
    setState(ProtocolState.cPolling);
  }

  @Override
  public void onTick() {
    // Each tick runs a new PollWatchdogTask synchronously.
    new PollWatchdogTask(this).run();
  }
}
