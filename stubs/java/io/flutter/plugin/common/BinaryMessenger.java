// Stand-in for Flutter's BinaryMessenger: the Dart side of platform channels (no Dart runs here).
package io.flutter.plugin.common;

public interface BinaryMessenger {
}
