/*
 * Pairs a certificate store alias with that certificate's encoded bytes, as built by
 * DtlsSocketKeyStore.
 */
package com.bridenia.mobileTalk.application;

public class DtlsCertificateContainer {
  public DtlsCertificateContainer(String alias, byte[] bytes) {
    this.alias = alias;
    this.bytes = bytes;
  }

  public String getAlias() { return alias; }
  public byte[] getBytes() { return bytes; }

  private String alias;
  private byte[] bytes;
}
