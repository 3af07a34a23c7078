/*
 * Reads the Android system CA store and copies each certificate's alias and encoded bytes into a
 * static array of DtlsCertificateContainer. IO, algorithm, certificate and keystore errors are
 * logged and swallowed. After an error, the static array is returned as it stands, which can be
 * partly filled or left from an earlier call.
 */
package com.bridenia.mobileTalk.application;

import android.util.Log;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

public class DtlsSocketKeyStore {
  private static DtlsCertificateContainer[] rootCertificates;
  private static boolean rootCertificatesLoaded;

  public static DtlsCertificateContainer[] loadRootCertificates () {
    try {
      KeyStore ks = KeyStore.getInstance("AndroidCAStore");

      // Load the system CA certificate store
      ks.load(null);

      // Each successful load allocates a fresh array sized to the store, replacing any earlier
      // result.
      rootCertificates = new DtlsCertificateContainer[ks.size()];
      Log.i(TAG,"loadRootCertificates: ks type:"+ks.getType()+" provider:"+ks.getProvider()+" size:"+ks.size());

      Enumeration<String> e = ks.aliases();
      int index = 0;
      while(e.hasMoreElements())
      {
        String alias = (String)e.nextElement();
        X509Certificate cert = (X509Certificate)ks.getCertificate(alias);
        // For an X.509 certificate this is its DER encoding.
        byte[] encoded = cert.getEncoded();
        DtlsCertificateContainer container = new DtlsCertificateContainer (alias, encoded);
        rootCertificates[index++] = container;
      }

      // Set only after every alias has been copied; nothing in this class reads it.
      rootCertificatesLoaded = true;
    } catch (IOException ex) {
      Log.i(TAG,"IO Exception "+ex.getMessage() +" "+ex);
      ex.printStackTrace();
    } catch (NoSuchAlgorithmException ex) {
      Log.i(TAG,"NoSuchAlgorithmException "+ex.getMessage() +" "+ex);
      ex.printStackTrace();
    } catch (CertificateException ex) {
      Log.i(TAG,"CertificateException "+ex.getMessage() +" "+ex);
      ex.printStackTrace();
    } catch (KeyStoreException ex) {
      Log.i(TAG,"KeyStoreException "+ex.getMessage() +" "+ex);
      ex.printStackTrace();
    }

    return rootCertificates;
  }

  private static final String TAG = "DtlsSocketKeyStore";
}
