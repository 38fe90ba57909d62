#!/usr/bin/env bash
# Starts the app inside Robolectric at its launcher activity (SplashActivity), with the ad-config
# stand-in server of stubs/adconfig, and prints where it got and what the screen shows.
set -euo pipefail
cd "$(dirname "$0")"
./build.sh -q -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false 2>&1 | grep -v -E "^(WARNING|\[(Robolectric|WARN)|.*Logging)" || true
