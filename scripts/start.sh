#!/usr/bin/env bash
# The start: builds the app, starts the back-end replacement on a loopback port and opens the launcher activity
# in Robolectric, printing the first screen's texts and saving target/start.png.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
