#!/bin/sh
# Starts the program as its host runs it: the stub server (stubs/server) as its own process on
# 127.0.0.1, then, under Robolectric, the application and its launcher activity, followed to the
# home screen and its other tabs. A PNG of each screen reached goes to target/screens/.
#   sh src/build/start.sh [PORT]   (default 8730)
set -eu
cd "$(dirname "$0")/../.."
PORT=${1:-8730}
mvn -q -B test-compile
rm -rf target/screens
mvn -q -B exec:java -Dexec.mainClass=server.StubServer -Dexec.args="$PORT" > target/server.log 2>&1 &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT INT TERM
until grep -q "stub server on" target/server.log 2>/dev/null || ! kill -0 $SERVER 2>/dev/null; do sleep 1; done
mvn -q -B surefire:test -Dtest=ProgramStart -Dnovel.server="http://127.0.0.1:$PORT/"
echo "screens: $(ls target/screens)"
