package com.brivitra.patientengagement.messages;

/**
 * Holds handles for XML resources, which are read as raw XML rather than inflated as layouts.
 */
public final class R$xml {
  /**
   * The file-provider config read by the provider in the manifest.
   */
  public static final int wp_provider_paths = 0x7f140002;

  /**
   * Never instantiated.
   */
  private R$xml() {
  }
}
