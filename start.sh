#!/usr/bin/env bash
# Starts the app inside Robolectric at its launcher activity (SplashActivity), with the ad-config
# stand-in server of stubs/adconfig, and prints where it got and what the screen shows.
cd "$(dirname "$0")"
./build.sh -q -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false 2>&1 |
  sed 's/\x1b\[[0-9;]*m//g' | grep -v -E '^(WARNING|android-res.sh:|\[Robolectric\]|$)'
exit "${PIPESTATUS[0]}"
