#!/bin/bash
# Builds the native stand-ins of stubs/native into target/native (on the tests' java.library.path).
set -euo pipefail
cd "$(dirname "$0")/../.."
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p target/native
for lib in MusicWrapper:music_wrapper resample:resample tensorflowlite_jni:tflite_jni preimage:preimage; do
  gcc -O2 -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" -o "target/native/lib${lib%%:*}.so" "stubs/native/${lib#*:}.c" -lm
done
