#!/usr/bin/env bash
# Starts the app under Robolectric, its host here: ./start.sh [ActivityClass] [key=value ...]
# With no Activity it launches the manifest's launcher; it prints the Activity on screen with its view
# tree and writes app/target/screen.png.
set -euo pipefail
cd "$(dirname "$0")"
activity=${1:-}
[ $# -gt 0 ] && shift
extras=$(IFS=,; echo "$*")
mvn -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false -Dactivity="$activity" -Dextras="$extras"
