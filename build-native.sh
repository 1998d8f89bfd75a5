#!/usr/bin/env bash
# Native step, run by Maven (exec-maven-plugin, generate-sources): gcc compiles src/main/c/*.c, the app's
# JNI code, against the JDK's headers and the system's LAME (Debian: libmp3lame-dev) into
# target/native/libmp3lame.so, the library util.mp3.LameUtil loads with System.loadLibrary("mp3lame").
# Surefire and the start command put target/native on java.library.path. Built for the host's machine.
set -euo pipefail
BASE=$(cd "$(dirname "$0")" && pwd); T=${1:-$BASE/target}
JDK=${2:-${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}}
mkdir -p "$T/native"
gcc -shared -fPIC -O2 -Wall -I"$JDK/include" -I"$JDK/include/linux" "$BASE"/src/main/c/*.c -lmp3lame \
  -o "$T/native/libmp3lame.so"
