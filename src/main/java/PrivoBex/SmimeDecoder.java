/*
 * Decodes an S/MIME message by pushing its bytes through optional stages in a fixed order:
 * decryption, decompression, signature verification, a second decompression point for compression
 * nested inside the signature, and finally the output stream. Input comes all at once through
 * decodeMessage or piecewise through writeChunk. Each stage object is built with this decoder
 * passed in, and data that needs no stage goes straight to the next write method. Before a stage
 * passes data on, bufferHeaders collects that layer's inner headers, which decide whether the next
 * stage starts. When input ends, the stages are finished in the same order and the output is
 * flushed.
 */
package PrivoBex;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.Vector;

class SmimeDecoder extends DecoderBase implements DecodeStageSink {

  SmimeDecoder(SessionContext context, Object owner, OutputStream output) {
    this(context, owner, output, false, false, false);
  }

  SmimeDecoder(SessionContext context, Object owner, OutputStream output, boolean envelopeExpected) {
    this(context, owner, output, envelopeExpected, false, false);
  }

  /**
   * envelopeExpected lets the headers start decryption and verification. encryptionRequired and
   * signatureRequired make an unencrypted or unsigned message fail with code 773.
   */
  SmimeDecoder(SessionContext context, Object owner, OutputStream output, boolean envelopeExpected,
      boolean encryptionRequired, boolean signatureRequired) {
    super(owner);
    this.context = context;
    this.output = output;
    this.envelopeExpected = envelopeExpected;
    this.encryptionRequired = encryptionRequired;
    this.signatureRequired = signatureRequired;
  }

  public void setDigitalId(DigitalId digitalId) {
    this.digitalId = digitalId;
    // The id is checked and added at once only when a decryptor already exists. Otherwise it is
    // stored and handed to the Decryptor constructor when decryption starts. An id without a
    // private key is rejected with 10222.
    if(this.decryptor != null && digitalId != null) {
      if(!digitalId.hasPrivateKey()) {
        throw new ComponentException(10222, "No digital id was specified.");
      }

      this.decryptor.addDigitalId(digitalId);
    }

  }

  public void setRolloverCert(DigitalId rolloverCert) {
    this.rolloverCert = rolloverCert;
  }

  public void setDecrypting(boolean decrypting) {
    this.decrypting = decrypting;
  }

  public void setAllowEmpty(boolean allowEmpty) {
    this.allowEmpty = allowEmpty;
  }

  public void setCheckSignature(boolean checkSignature) {
    this.checkSignature = checkSignature;
  }

  public void setStrictVerify(boolean strictVerify) {
    this.strictVerify = strictVerify;
  }

  public String getEncryptionAlgorithm() {
    return this.encryptionAlgorithm;
  }

  /**
   * Maps an algorithm OID plus key length to a cipher name. The key length matters only for the
   * first OID, whose three names carry it. A pair not listed, such as that OID with 56, falls
   * through every branch and comes back as the uppercased input.
   */
  public static String cipherNameFor(String oid, int keyLength) {
    String upper = oid.toUpperCase();
    return upper.equals("1.2.840.113549.3.2") && keyLength == 40?"RC2CBC40":(upper.equals("1.2.840.113549.3.2") && keyLength == 64?"RC2CBC64":(upper.equals("1.2.840.113549.3.2") && keyLength == 128?"RC2CBC128":(upper.equals("2.16.840.1.101.3.4.1.2")?"AESCBC128":(upper.equals("2.16.840.1.101.3.4.1.22")?"AESCBC192":(upper.equals("2.16.840.1.101.3.4.1.42")?"AESCBC256":(upper.equals("1.2.840.113549.3.7")?"3DES":(upper.equals("1.3.14.3.2.7")?"DES":upper)))))));
  }

  public String getKeyAlgorithm() {
    return this.keyAlgorithm;
  }

  public String getHeaders() {
    return this.headers;
  }

  public void setCheckUnencrypted(boolean checkUnencrypted) {
    this.checkUnencrypted = checkUnencrypted;
  }

  public void setRecipientCert(String recipientCert) {
    this.recipientCert = recipientCert;
  }

  public void setRecipientCertFile(String recipientCertFile) {
    this.recipientCertFile = recipientCertFile;
  }

  public String getVerifyAlgorithm() {
    return this.verifyAlgorithm;
  }

  public void setSignatureFound(boolean signatureFound) {
    this.signatureFound = signatureFound;
  }

  /**
   * Null until a verifier exists, which happens only once signed content has been detected.
   */
  public DigitalId getVerifierCert() {
    return this.verifier != null?this.verifier.getSignerCert():null;
  }

  /**
   * Kept here so that a verifier created later receives the list in its constructor. An existing
   * verifier is updated at once.
   */
  public void setSignerCandidates(Vector candidates) {
    this.signerCandidates = candidates;
    if(this.verifier != null) {
      this.verifier.setSignerCandidates(candidates);
    }

  }

  /**
   * Creates the list on first use and then re-propagates it, so a running verifier sees the new
   * signer as well.
   */
  public void addSigner(DigitalId signer) {
    if(this.signerCandidates == null) {
      this.signerCandidates = new Vector();
    }

    this.signerCandidates.add(signer);
    this.setSignerCandidates(this.signerCandidates);
  }

  public Vector getSignerCerts() {
    return this.signerCerts;
  }

  public void setCheckSignerCert(boolean checkSignerCert) {
    this.checkSignerCert = checkSignerCert;
  }

  public void setStrictDecrypt(boolean strictDecrypt) {
    this.strictDecrypt = strictDecrypt;
  }

  public void setCheckCertChain(boolean checkCertChain) {
    this.checkCertChain = checkCertChain;
  }

  public void setCheckRecipient(boolean checkRecipient) {
    this.checkRecipient = checkRecipient;
  }

  public boolean isDecryptionOk() {
    return this.decryptionOk;
  }

  public void setBase64Allowed(boolean base64Allowed) {
    this.base64Allowed = base64Allowed;
  }

  /**
   * Push-style alternative to decodeMessage. Bytes passed with last true are not written; that
   * call only runs the finishing sequence. Callers therefore send data with last false and then
   * make one final call.
   */
  public void writeChunk(byte[] buffer, int offset, int length, boolean last) {
    if(!last) {
      if(this.decrypting) {
        // Built lazily on the first chunk, and only if setDecrypting(true) came first, because no
        // headers are inspected on this path.
        if(this.decryptor == null) {
          this.decryptor = new Decryptor(this.context, this, this.digitalId, this.recipientCert, this.recipientCertFile);
          this.decryptor.setCheckRecipient(this.checkRecipient);
          this.decryptor.setStrict(this.strictDecrypt);
          this.decryptor.setLogger(this.logger);
          if(this.rolloverCert != null) {
            this.decryptor.addDigitalId(this.rolloverCert);
          }

          this.logText(".input", new StringBuilder().append("==Decryptor==\r\n").append("   Cert         : ").append(this.digitalId == null?"Null":("Issuer(" + this.digitalId.getIssuer() + ") SeriNum(" + this.digitalId.getSerialNumber() + ") Subject(" + this.digitalId.getSubject() + ")")).append("\r\n").append("   RecipientCert: ").append(this.recipientCert).append("\r\n").append("   RecipCertFile: ").append(this.recipientCertFile).append("\r\n").append("   RolloverCert : ").append(this.rolloverCert == null?"Null":("Issuer(" + this.rolloverCert.getIssuer() + ") SeriNum(" + this.rolloverCert.getSerialNumber() + ") Subject(" + this.rolloverCert.getSubject() + ")")).toString());
          // Clearing headers makes bufferHeaders collect the decrypted layer's own header block
          // before writeDecrypted lets any data through.
          this.headers = "";
          this.startHash();
        }

        this.decryptor.write(buffer, offset, length);
      } else {
        // Without decryption, a message required to be encrypted fails on its first chunk.
        if(this.encryptionRequired) {
          throw new ComponentException(773, "Encryption was expected, and an unencrypted message was received.");
        }

        this.writeDecrypted(buffer, offset, length, false);
      }
    }

    if(last) {
      // Finishing follows pipeline order: decryption, then a decompressor that sits before the
      // verifier, then the verifier, then a decompressor nested inside the signature. Each stage's
      // results are copied into fields only after its finish.
      if(this.decryptor != null) {
        this.logText(".debug", "\r\n===Start decryptor.finish()===\r\n");
        this.decryptor.finish();
        this.logText(".debug", "\r\n===End decryptor.finish()===\r\n");
        this.logAt(this.logger, 1, "Finished decrypting");
        this.encryptionAlgorithm = this.decryptor.getEncryptionAlgorithm();
        this.keyAlgorithm = this.decryptor.getKeyAlgorithm();
        this.decryptionOk = this.decryptor.isDecryptionOk();
        this.decryptedLength = this.decryptor.getDecryptedLength();
      }

      if(!this.verifyFirst && this.decompressor != null) {
        this.decompressor.finish();
        this.logAt(this.logger, 1, "Finished decompressing");
      }

      if(this.verifier != null) {
        this.verifier.finish();
        this.logAt(this.logger, 1, "Finished verifying");
        this.signatureAlgorithm = this.verifier.getSignatureAlgorithm();
        this.signerCerts = this.verifier.getSignerCerts();
        this.digest = this.verifier.getDigest();
        this.verifyAlgorithm = this.verifier.getVerifyAlgorithm();
        this.digestAlgorithm = this.verifier.getDigestAlgorithm();
        this.signerInfo = this.verifier.getSignerInfo();
        // With an empty requiredAlgorithms list, no algorithm check runs.
        if(!TextUtil.isEmpty(this.requiredAlgorithms)) {
          this.checkSignatureAlgorithms();
        }
      }

      if(this.verifyFirst && this.decompressor != null) {
        this.decompressor.finish();
        this.logAt(this.logger, 1, "Finished decompressing");
      }

      // Signed content takes its digest from the verifier, so the local hash is closed only for
      // unsigned content.
      if(!this.signatureFound) {
        this.finishHash();
      }

      this.completeMessage();
      if(this.output != null) {
        try {
          this.output.flush();
        } catch (IOException flushError) {
          throw new ComponentException(304,
              "Error writing data (" + ComponentException.describe(flushError, true) + ").");
        }
      }
    }

  }

  /**
   * Pull-style entry point. It reads the whole input, pushes it through the stages, and then runs
   * the same finishing sequence that writeChunk runs with last true.
   */
  public void decodeMessage(String rawHeaders, InputStream input) {
    this.rawHeaders = rawHeaders;
    // Requires chunkedAllowed, and the lowercased headers must contain the whole line with CRLF on
    // both sides. A Transfer-Encoding line at the very start of rawHeaders, with no CRLF before
    // it, is not detected.
    input = this.chunkedAllowed
        && this.rawHeaders.toLowerCase().contains("\r\ntransfer-encoding: chunked\r\n")
        ? new ChunkedInputStream(input)
        : input;
    this.headers = rawHeaders;
    this.logText(".input", new StringBuilder().append("==Headers==\r\n").append(rawHeaders).toString());
    int read;
    // Precedence groups this as decrypting OR (envelopeExpected AND pkcs7-mime AND
    // enveloped-data). A preset decrypting flag therefore starts decryption whatever the headers
    // say.
    if(this.decrypting
        || this.envelopeExpected
        && this.headers.toLowerCase().indexOf("application/pkcs7-mime")
        != -1
        && this.headers.toLowerCase().indexOf("enveloped-data") != -1) {
      this.logAt(this.logger, 1, "Beginning decryption");
      // The outer headers are saved before headers is cleared for the decrypted layer.
      this.headersBeforeDecrypt = this.headers;
      this.decrypting = true;
      this.decryptor = new Decryptor(this.context, this, this.digitalId, this.recipientCert, this.recipientCertFile);
      this.decryptor.setCheckRecipient(this.checkRecipient);
      this.decryptor.setStrict(this.strictDecrypt);
      this.decryptor.setLogger(this.logger);
      if(this.rolloverCert != null) {
        this.decryptor.addDigitalId(this.rolloverCert);
      }

      this.logText(".input", new StringBuilder().append("==Decryptor==\r\n").append("   Cert         : ").append(this.digitalId == null?"Null":("Issuer(" + this.digitalId.getIssuer() + ") SeriNum(" + this.digitalId.getSerialNumber() + ") Subject(" + this.digitalId.getSubject() + ")")).append("\r\n").append("   RecipientCert: ").append(this.recipientCert).append("\r\n").append("   RecipCertFile: ").append(this.recipientCertFile).append("\r\n").append("   RolloverCert : ").append(this.rolloverCert == null?"Null":("Issuer(" + this.rolloverCert.getIssuer() + ") SeriNum(" + this.rolloverCert.getSerialNumber() + ") Subject(" + this.rolloverCert.getSubject() + ")")).toString());
      this.headers = "";
      this.startHash();
    } else if(this.encryptionRequired) {
      throw new ComponentException(773, "Encryption was expected, and an unencrypted message was received.");
    }

    byte[] buffer = new byte[262144];
    this.logText(".input", "\r\n\r\n==Input Content==\r\n");

    try {
      // A read of 0 ends the loop just like end of stream. Each block goes to the decryptor when
      // one exists, otherwise straight into writeDecrypted, and progress is reported after each
      // block.
      while((read = input.read(buffer)) > 0) {
        this.logBytes(".input", buffer, 0, read);
        this.logText(".debug", new StringBuilder().append("\r\n===Read ").append(read).append(" bytes===\r\n").toString());
        this.logBytes(".debug", buffer, 0, read);
        if(this.decryptor != null) {
          this.decryptor.write(buffer, 0, read);
        } else {
          this.writeDecrypted(buffer, 0, read, false);
        }

        this.reportProgress(0);
      }

      if(this.decryptor != null) {
        this.logText(".debug", "\r\n===Start decryptor.finish()===\r\n");
        this.decryptor.finish();
        this.logText(".debug", "\r\n===End decryptor.finish()===\r\n");
        this.logAt(this.logger, 1, "Finished decrypting");
        this.encryptionAlgorithm = this.decryptor.getEncryptionAlgorithm();
        this.keyAlgorithm = this.decryptor.getKeyAlgorithm();
        this.decryptionOk = this.decryptor.isDecryptionOk();
        this.decryptedLength = this.decryptor.getDecryptedLength();
      }

      if(!this.verifyFirst && this.decompressor != null) {
        this.decompressor.finish();
        this.logAt(this.logger, 1, "Finished decompressing");
      }

      if(this.verifier != null) {
        this.verifier.finish();
        this.logAt(this.logger, 1, "Finished verifying");
        this.signatureAlgorithm = this.verifier.getSignatureAlgorithm();
        this.signerCerts = this.verifier.getSignerCerts();
        this.digest = this.verifier.getDigest();
        this.verifyAlgorithm = this.verifier.getVerifyAlgorithm();
        this.digestAlgorithm = this.verifier.getDigestAlgorithm();
        this.signerInfo = this.verifier.getSignerInfo();
        if(!TextUtil.isEmpty(this.requiredAlgorithms)) {
          this.checkSignatureAlgorithms();
        }
      }

      if(this.verifyFirst && this.decompressor != null) {
        this.decompressor.finish();
        this.logAt(this.logger, 1, "Finished decompressing");
      }

      if(!this.signatureFound) {
        this.finishHash();
      }

      this.completeMessage();
      if(this.output != null) {
        try {
          this.output.flush();
        } catch (IOException flushError) {
          throw new ComponentException(304,
              "Error writing data (" + ComponentException.describe(flushError, true) + ").");
        }
      }
    } catch (IOException error) {
      // A timeout whose message is "read timed out" becomes "Connection Timeout: read timed out",
      // and one with no message becomes "Connection Timeout.". Any other IOException without a
      // message is reported with its toString text.
      if(error instanceof SocketTimeoutException) {
        String message = "Connection Timeout";
        if(!TextUtil.isEmpty(error.getMessage())) {
          message = message + ": " + error.getMessage();
        } else {
          message = message + ".";
        }

        throw new ComponentException(error, message);
      } else {
        if(TextUtil.isEmpty(error.getMessage())) {
          throw new ComponentException(error, error.toString());
        }

        throw new ComponentException(error);
      }
    }
  }

  /**
   * Receives decrypted bytes, or the raw bytes when nothing is encrypted. While decrypting,
   * nothing passes until the decrypted layer's header block is complete; after that, only the
   * bytes following the block continue.
   */
  @Override
  public void writeDecrypted(byte[] buffer, int offset, int length, boolean last) {
    if(this.decryptor != null) {
      this.logBytes(".decrypt", buffer, offset, length);
    }

    if(this.decrypting && !this.decryptedHeadersFound) {
      buffer = this.bufferHeaders(buffer, offset, length, last);
      offset = 0;
      length = buffer.length;
      // Still inside the header block: the bytes stay held in headerBuffer and nothing moves on
      // yet.
      if(!this.decryptedHeadersFound) {
        return;
      }

      if(!TextUtil.isEmpty(this.headers)) {
        this.logAt(this.logger, 2,
            "FoundDecryptedHeaders: \r\n-----\r\n"
                + this.headers + "\r\n-----");
      }
    }

    // Starts the pre-verification decompressor when neither a decompressor nor a verifier exists
    // and either the headers show pkcs7-mime compressed-data or, with allowEmpty, the headers are
    // empty. verifyFirst false marks this as the decompressor that sits before the verifier.
    if(this.decompressor == null && this.verifier == null
        && (this.headers.length() == 0 && this.allowEmpty
        || this.headers.toLowerCase()
        .indexOf("application/pkcs7-mime") != -1
        && this.headers.toLowerCase()
        .indexOf("compressed-data") != -1)) {
      this.headersBeforeDecompress = this.headers;
      this.decompressing = true;
      this.verifyFirst = false;
      this.decompressor = new Decompressor(this, this.headers, this.verifyFirst);
      this.headers = "";
      this.startHash();
      this.logAt(this.logger, 1, "Beginning decompression");
    }

    if(!this.verifyFirst && this.decompressor != null) {
      this.decompressor.write(buffer, offset, length);
    } else {
      this.writeDecompressed(buffer, offset, length, last);
    }

  }

  /**
   * Receives data at the point after pre-verification decompression. A decompressed layer's inner
   * headers are collected first, and then those headers decide whether verification starts.
   */
  @Override
  public void writeDecompressed(byte[] buffer, int offset, int length, boolean last) {
    if(!this.verifyFirst && this.decompressor != null) {
      this.logBytes(".decompress", buffer, offset, length);
    }

    if(this.decompressing && !this.verifyFirst && !this.decompressedHeadersFound) {
      buffer = this.bufferHeaders(buffer, offset, length, last);
      offset = 0;
      length = buffer.length;
      if(!this.decompressedHeadersFound) {
        return;
      }

      if(!TextUtil.isEmpty(this.headers)) {
        this.logAt(this.logger, 1,
            "FoundDecompressedHeaders: \r\n-----\r\n"
                + this.headers + "\r\n-----");
      }
    }

    if(this.verifier == null) {
      // Verification starts when signatureFound is already set, for example through
      // setSignatureFound, or when envelopeExpected holds and the headers mention multipart/signed
      // or signed-data. Otherwise an unsigned message fails here if a signature is required.
      if(!this.signatureFound && (!this.envelopeExpected
          || this.headers.toLowerCase()
          .indexOf("multipart/signed") == -1
          && this.headers.toLowerCase()
          .indexOf("signed-data") == -1)) {
        if(this.signatureRequired) {
          throw new ComponentException(773, "A signature was expected and not provided.");
        }
      } else {
        this.logAt(this.logger, 1, "Beginning verification");
        // The verifier gets the signed layer's headers and the current candidate list. headers is
        // then cleared so that the content inside the signature brings its own.
        this.headersBeforeVerify = this.headers;
        this.signatureFound = true;
        this.verifier = new SignatureVerifier(this.context, this, this.signerCandidates, this.headers,
            this.verifyTrusted);
        this.verifier.setCheckSignerCert(this.checkSignerCert);
        this.verifier.setCheckCertChain(this.checkCertChain);
        this.verifier.setDetachedInput(this.verifyInput);
        this.verifier.setLogger(this.logger);
        this.verifier.setCheckSignature(this.checkSignature);
        this.verifier.setStrict(this.strictVerify);
        this.headers = "";
      }
    }

    if(this.verifier != null) {
      this.verifier.write(buffer, offset, length);
    } else {
      this.writeVerified(buffer, offset, length, last);
    }

  }

  /**
   * Receives verified content. Once the signed layer's inner headers are collected, a
   * compressed-data layer found there starts a decompressor with verifyFirst true, placing
   * decompression inside the signature.
   */
  @Override
  public void writeVerified(byte[] buffer, int offset, int length, boolean last) {
    if(this.verifier != null) {
      this.logBytes(".verify", buffer, offset, length);
    }

    if(this.signatureFound && !this.verifiedHeadersFound) {
      buffer = this.bufferHeaders(buffer, offset, length, last);
      offset = 0;
      length = buffer.length;
      if(!this.verifiedHeadersFound) {
        return;
      }

      if(!TextUtil.isEmpty(this.headers)) {
        this.logAt(this.logger, 2,
            "FoundVerifiedHeaders: \r\n-----\r\n"
                + this.headers + "\r\n-----");
      }
    }

    // Requires an existing verifier, so this branch only covers compression nested in a signature;
    // the case before verification is handled in writeDecrypted.
    if(this.decompressor == null && this.verifier != null
        && this.headers.toLowerCase()
        .indexOf("application/pkcs7-mime") != -1
        && this.headers.toLowerCase()
        .indexOf("compressed-data") != -1) {
      this.headersBeforeDecompress = this.headers;
      this.decompressing = true;
      this.verifyFirst = true;
      this.decompressor = new Decompressor(this, this.headers, this.verifyFirst);
      this.headers = "";
      this.startHash();
      this.logAt(this.logger, 1, "Beginning decompression");
    }

    if(this.verifyFirst && this.decompressor != null) {
      this.decompressor.write(buffer, offset, length);
    } else {
      this.writeContent(buffer, offset, length, last);
    }

  }

  /**
   * Last stage before output: optional hashing of unsigned content, then transfer decoding, then
   * the write to output.
   */
  @Override
  public void writeContent(byte[] buffer, int offset, int length, boolean last) {
    if(this.verifyFirst && this.decompressor != null) {
      this.logBytes(".decompress", buffer, offset, length);
    }

    // With verify-first decompression, the decompressed layer's headers are collected here rather
    // than in writeDecompressed.
    if(this.verifyFirst && !this.decompressedHeadersFound) {
      buffer = this.bufferHeaders(buffer, offset, length, last);
      offset = 0;
      length = buffer.length;
      if(!this.decompressedHeadersFound) {
        return;
      }
    }

    // The header block plus a blank line is hashed once, before the first body bytes, so the
    // digest covers headers and body together. Nothing is hashed when the content is signed or
    // hashAlgorithm is 0.
    if(!this.signatureFound && this.hashAlgorithm != 0) {
      if(!this.hashStarted) {
        String headerBlock = this.headers + "\r\n" + "\r\n";
        this.hashHeader(TextUtil.encodeHeaders(headerBlock));
        this.hashStarted = true;
      }

      buffer = TextUtil.copyOfRange(buffer, offset, length);
      offset = 0;
      length = buffer.length;
      this.hashUpdate(buffer, offset, length);
    }

    // Decided once, on the first content call, from the headers current at that moment. The
    // lowercased headers must hold the field with exactly one space after the colon. Base64
    // decoding runs before quoted-printable decoding, and neither is set up while a new output is
    // pending or base64Allowed is false.
    if(this.checkBase64) {
      if(this.headers.toLowerCase().contains("content-transfer-encoding: base64")
          && !this.needsNewOutput && this.base64Allowed) {
        this.base64Decoder = new Base64StreamDecoder();
        this.logAt(this.logger, 2,
            "The encapsulated message is Base64 encoded");
      }

      this.checkBase64 = false;
    }

    if(this.base64Decoder != null) {
      buffer = this.base64Decoder.decode(buffer, offset, length);
      offset = 0;
      length = buffer.length;
    }

    if(this.checkQuotedPrintable) {
      if(this.headers.toLowerCase().contains("content-transfer-encoding: quoted-printable")
          && !this.needsNewOutput && this.base64Allowed) {
        this.quotedPrintableDecoder = new QuotedPrintableStreamDecoder();
        this.logAt(this.logger, 2,
            "The encapsulated message is quoted-printable encoded");
      }

      this.checkQuotedPrintable = false;
    }

    if(this.quotedPrintableDecoder != null) {
      buffer = this.quotedPrintableDecoder.decode(buffer, offset, length);
      offset = 0;
      length = buffer.length;
    }

    // Wraps the current output once in a MimeOutputStream built from the final headers, the raw
    // outer headers and outputLimit. All later writes go to the wrapper.
    if(this.needsNewOutput) {
      this.needsNewOutput = false;
      DebugLogSink dumpSink = this.logger != null ? new DebugLogSink(null, this.logger, ".dat") : null;
      this.output = new MimeOutputStream(this.outputName, this.headers, this.writeHeaders, dumpSink, this.output,
          this.context, this.rawHeaders, this.outputLimit);
    }

    // Any IOException from the output is reported as error 304.
    try {
      this.output.write(buffer, offset, length);
    } catch (IOException error) {
      throw new ComponentException(304, "Error writing data (" + ComponentException.describe(error, true) + ").");
    }
  }

  /**
   * Closes whatever output is current, which is the MimeOutputStream wrapper if one was created.
   * IOExceptions are mapped to 304.
   */
  public void closeOutput() {
    if(this.output != null) {
      try {
        this.output.close();
      } catch (IOException error) {
        throw new ComponentException(304, "Error writing data (" + ComponentException.describe(error, true) + ").");
      }
    }

  }

  /**
   * hashAlgorithm selects the digest: 1 sha1, 2 md5 unless MD5 is disabled, 3 sha-224, 4 sha-256,
   * 5 sha-384, 6 sha-512. Any other value, including 0, leaves hashFunction unchanged. This runs
   * each time a stage starts, so an existing digest is reset and restarts on the inner layer.
   */
  private void startHash() throws ComponentException {
    try {
      if(this.hashAlgorithm == 2 && !Constants.MD5_DISABLED) {
        this.hashFunction = new Digester("md5");
      }

      if(this.hashAlgorithm == 1) {
        this.hashFunction = new Digester("sha1");
      }

      if(this.hashAlgorithm == 4) {
        this.hashFunction = new Digester("sha-256");
      }

      if(this.hashAlgorithm == 5) {
        this.hashFunction = new Digester("sha-384");
      }

      if(this.hashAlgorithm == 6) {
        this.hashFunction = new Digester("sha-512");
      }

      if(this.hashAlgorithm == 3) {
        this.hashFunction = new Digester("sha-224");
      }

      if(this.hashFunction != null) {
        this.hashFunction.reset();
      }
    } catch (Exception error) {
      throw new ComponentException(10220,
          "Unknown crypto error: " + ComponentException.summarize(error));
    }
  }

  /**
   * All three hash helpers do nothing when no digest was chosen.
   */
  private void hashHeader(byte[] data) throws ComponentException {
    if(this.hashFunction != null) {
      this.hashFunction.updateAll(data);
    }

  }

  private void hashUpdate(byte[] data, int offset, int length) throws ComponentException {
    if(this.hashFunction != null) {
      this.hashFunction.update(data, offset, length);
    }

  }

  /**
   * The result replaces digest. For signed content this call is skipped, so the verifier's digest
   * stays.
   */
  private void finishHash() throws ComponentException {
    if(this.hashFunction != null) {
      this.digest = this.hashFunction.digest();
    }

  }

  // Uses UTF-8 only when the bytes survive a round trip, otherwise a single-byte decoding.
  private String decodeHeaders(byte[] data) {
    String text = "";
    boolean ascii = true;

    for(int index = 0; index < data.length; ++index) {
      if((data[index] & 128) != 0) {
        ascii = false;
        break;
      }
    }

    if(ascii) {
      text = TextUtil.decodeLatin1(data);
    } else {
      String utf8 = TextUtil.decodeUtf8(data);
      // Example: the bytes C3 A9 decode to é and re-encode identically, so UTF-8 is kept. A lone
      // E9 does not survive the round trip and is read as Latin-1 é.
      if(TextUtil.sameBytes(data, TextUtil.encodeUtf8(utf8))) {
        text = utf8;
      } else {
        text = TextUtil.decodeLatin1(data);
      }
    }

    return text;
  }

  // Collects data until the header block ends; returns what follows it, or nothing while still waiting.
  private byte[] bufferHeaders(byte[] buffer, int offset, int length, boolean last) {
    if(this.headerBuffer == null) {
      this.headerBuffer = new ByteAccumulator();
    }

    this.headerBuffer.append(buffer, offset, length);
    // headerEnd counts from the start of everything collected so far, not from this call's offset.
    int headerEnd = this.headerBuffer.indexOf(Constants.DOUBLE_CRLF);
    byte[] result = new byte[0];
    // A separator at position 0 does not count as a header end, so data that begins with a blank
    // line falls through to the branches below.
    if(headerEnd > 0) {
      if(looksLikeHeaders(this.headerBuffer.getRange(0, headerEnd), true)) {
        this.headers = this.decodeHeaders(this.headerBuffer.getRange(0, headerEnd));
        // The separator itself is skipped. If the block does not look like headers, everything
        // collected is passed on as body and the previous headers stay current.
        result = this.headerBuffer.getFrom(headerEnd + Constants.DOUBLE_CRLF.length);
      } else {
        result = this.headerBuffer.toByteArray();
      }

      // Dropping the buffer and marking the stage done lets later calls pass straight through this
      // stage.
      this.headerBuffer = null;
      this.markHeadersFound();
    } else if(!last && (this.headerBuffer.size() <= 4096
        || looksLikeHeaders(this.headerBuffer.toByteArray(), false))) {
      // Keeps waiting while input continues and either at most 4096 bytes are held or the complete
      // lines so far still parse as headers. A long header block therefore keeps buffering.
      result = new byte[0];
    } else {
      // Gives up on headers at the last call, or once a large buffer stops looking like headers.
      // Everything collected passes on as body, and headers keeps its old value.
      result = this.headerBuffer.toByteArray();
      this.headerBuffer = null;
      this.markHeadersFound();
    }

    return result;
  }

  /**
   * Credits the header block to the first stage still waiting, in pipeline order. The final branch
   * serves verify-first decompression, whose check in writeContent reads decompressedHeadersFound.
   */
  private void markHeadersFound() {
    if(this.decrypting && !this.decryptedHeadersFound) {
      this.decryptedHeadersFound = true;
    } else if(this.decompressing && !this.verifyFirst && !this.decompressedHeadersFound) {
      this.decompressedHeadersFound = true;
    } else if(this.signatureFound && !this.verifiedHeadersFound) {
      this.verifiedHeadersFound = true;
    } else {
      this.decompressedHeadersFound = true;
    }

  }

  /**
   * With complete false, only the part before the HEADER_END marker is judged, and data without
   * that marker fails. Unlike decodeHeaders, non-ASCII data that is not valid UTF-8 fails here
   * instead of falling back to Latin-1.
   */
  public static boolean looksLikeHeaders(byte[] data, boolean complete) {
    boolean ascii = true;
    String text = "";
    if(!complete) {
      int end = ByteAccumulator.find(data, Constants.HEADER_END);
      if(end < 0) {
        return false;
      }

      data = TextUtil.copyOfRange(data, 0, end);
    }

    int index;
    for(index = 0; index < data.length; ++index) {
      if((data[index] & 128) != 0) {
        ascii = false;
        break;
      }
    }

    if(ascii) {
      text = TextUtil.decodeLatin1(data);
    } else {
      String utf8 = TextUtil.decodeUtf8(data);
      if(TextUtil.sameBytes(data, TextUtil.encodeUtf8(utf8))) {
        text = utf8;
      } else {
        return false;
      }
    }

    Vector fields = new Vector();
    String[] error = new String[]{null};
    MimeHeaderParser.parse(fields, text, error);
    // Needs a clean parse with at least one field, and every value char must be printable ASCII,
    // CR, LF or tab. Chars 127 to 255 fail while chars above 255 pass, so a value containing é
    // (233) fails.
    if(error[0] == null && fields.size() != 0) {
      for(index = 0; index < fields.size(); ++index) {
        String value = ((MimeHeader) fields.elementAt(index)).getValue();

        for(int position = 0; position < value.length(); ++position) {
          char ch = value.charAt(position);
          if((ch < 32 || ch > 126 && ch <= 255) && ch != 13
              && ch != 10 && ch != 9) {
            return false;
          }
        }
      }

      return true;
    } else {
      return false;
    }
  }

  /**
   * Logs only when the logger is enabled and its level is at least the message level. Level 1 is
   * used for stage events, level 2 mostly for header and encoding details.
   */
  private static void logAt(DebugLogger log, int level, String message) {
    if(log != null && log.getLevel() >= level && log.isEnabled()) {
      log.log(level, message, "INFO");
    }

  }

  /**
   * The text is turned into bytes and dumped like raw data to the named channel, such as .input or
   * .debug.
   */
  private void logText(String channel, String text) {
    if(this.logger != null && this.logger.isEnabled()) {
      byte[] bytes = TextUtil.toBytes(text);
      this.logger.dump(channel, bytes, 0, bytes.length);
    }

  }

  private void logBytes(String channel, byte[] data, int offset, int length) {
    if(this.logger != null && this.logger.isEnabled()) {
      this.logger.dump(channel, data, offset, length);
    }

  }

  /**
   * Passes if any comma-separated entry, normalized with AlgorithmIds, matches the normalized
   * signature algorithm under TextUtil.sameText. An entry whose normalizing throws is skipped, so
   * a list made only of such entries ends in error 10194.
   */
  private void checkSignatureAlgorithms() {
    String[] required = TextUtil.split(this.requiredAlgorithms, ",");
    boolean matched = false;
    // A null split result skips the check entirely.
    if(required != null) {
      for(int index = 0; index < required.length; ++index) {
        String algorithm = required[index];

        try {
          if(TextUtil.sameText(AlgorithmIds.normalize(algorithm), AlgorithmIds.normalize(this.signatureAlgorithm))) {
            matched = true;
            break;
          }
        } catch (Exception ignored) {
          ;
        }
      }

      if(!matched) {
        throw new ComponentException(10194,
            "The required signature algorithms are: " + this.requiredAlgorithms
                + " , but the signature algorithms is: " + this.signatureAlgorithm);
      }
    }

  }

  /**
   * Scans at most 5000 bytes from offset. Java bytes are signed, so any byte of 128 or more is
   * negative and fails the lower bound. Accepted are 43 to 122 plus space, CR, LF and tab.
   */
  public static boolean isAsciiHeader(byte[] data, int offset, int length) throws ComponentException {
    int limit = 5000;
    if(length < 5000) {
      limit = length;
    }

    // Example: '+' (43) and 'z' (122) pass, while '*' (42) and '{' (123) fail. The loop covers
    // min(length, 5000) bytes from offset, so that span must lie within data.
    for(int index = offset; index < offset + limit; ++index) {
      if(data[index] < 43 && data[index] != 32 && data[index] != 13
          && data[index] != 10 && data[index] != 9
          || data[index] > 122) {
        return false;
      }
    }

    return true;
  }

  public static final byte[] COLON = new byte[]{(byte) 58};
  private boolean envelopeExpected = false;
  /**
   * 0 means no hash; the values 1 to 6 select the digests listed in startHash.
   */
  private int hashAlgorithm = 0;
  private boolean decompressing = false;
  /**
   * True once a compressed layer is found inside the signature. It switches routing so that the
   * decompressor sits after the verifier.
   */
  private boolean verifyFirst = false;
  private boolean writeHeaders = true;
  private boolean decrypting = false;
  private boolean decompressedHeadersFound = false;
  private boolean decryptedHeadersFound = false;
  private boolean verifiedHeadersFound = false;
  private boolean hashStarted = false;
  private boolean checkUnencrypted = true;
  /**
   * When set, the first writeContent call wraps output in a MimeOutputStream and skips transfer
   * decoding.
   */
  private boolean needsNewOutput = false;
  private boolean encryptionRequired = false;
  private boolean signatureRequired = false;
  /**
   * Set when verification starts or through setSignatureFound. It also stops the local hash from
   * being updated or closed.
   */
  private boolean signatureFound = false;
  private boolean checkRecipient = true;
  private boolean decryptionOk = false;
  private boolean allowEmpty = false;
  private boolean checkSignature = false;
  private boolean strictVerify = false;
  /**
   * Filled by the verifier for signed content, otherwise by finishHash.
   */
  private byte[] digest = new byte[0];
  private String rawHeaders = "";
  private String headersBeforeDecompress = "";
  /**
   * Headers of the layer currently being read. Each new stage clears it so that bufferHeaders
   * fills in that layer's inner headers.
   */
  private String headers = "";
  private String headersBeforeDecrypt = "";
  private String encryptionAlgorithm = "";
  private String keyAlgorithm = "";
  private String outputName = "";
  private String recipientCert = "";
  private String recipientCertFile = "";
  private String signatureAlgorithm = "";
  private String digestAlgorithm = "";
  private String headersBeforeVerify = "";
  private String verifyAlgorithm = "";
  private String signerInfo = "";
  /**
   * Non-null only while a header block is being collected.
   */
  private ByteAccumulator headerBuffer = null;
  /**
   * Off by default, which keeps chunked transfer decoding in decodeMessage disabled.
   */
  private boolean chunkedAllowed = false;
  private boolean base64Allowed = true;
  private OutputStream output = null;
  private DigitalId digitalId = null;
  private Vector signerCandidates = null;
  private DigitalId rolloverCert = null;
  private Vector signerCerts = null;
  private Digester hashFunction = null;
  private Decryptor decryptor = null;
  private Decompressor decompressor = null;
  private SignatureVerifier verifier = null;
  /**
   * One-shot flag: this check, like the quoted-printable one, runs on the first writeContent call
   * only.
   */
  private boolean checkBase64 = true;
  private Base64StreamDecoder base64Decoder = null;
  private boolean checkQuotedPrintable = true;
  private QuotedPrintableStreamDecoder quotedPrintableDecoder = null;
  private boolean checkSignerCert = false;
  private boolean strictDecrypt = false;
  private boolean checkCertChain = false;
  private DebugLogger logger = null;
  private int outputLimit = 0;
  private int decryptedLength = 0;
  private SessionContext context = null;
  private InputStream verifyInput = null;
  private boolean verifyTrusted = false;
  private String requiredAlgorithms = "";
}
