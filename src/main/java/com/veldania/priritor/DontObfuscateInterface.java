package com.veldania.priritor;

import java.io.Serializable;

/**
 * Marker of classes mapped to and from JSON by name (kept un-obfuscated); they can also travel in intents.
 */
public interface DontObfuscateInterface extends Serializable {
}
