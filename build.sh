#!/usr/bin/env bash
# One command from a clean checkout: installs the Debian tools the Maven build calls (aapt 1, the
# API 29 framework-res.apk, unzip) if missing, then builds and runs the tests.
set -euo pipefail
cd "$(dirname "$0")"

missing=()
command -v aapt >/dev/null 2>&1 || missing+=(aapt)
[ -f /usr/share/android-framework-res/framework-res.apk ] || missing+=(android-framework-res)
command -v unzip >/dev/null 2>&1 || missing+=(unzip)
command -v mvn >/dev/null 2>&1 || missing+=(maven)
if [ ${#missing[@]} -gt 0 ]; then
  echo "build.sh: installing ${missing[*]}"
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -qq
  apt-get install -y -qq "${missing[@]}" >/dev/null
fi

exec mvn -B -Dstyle.color=never test "$@"
