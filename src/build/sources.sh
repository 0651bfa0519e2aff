#!/bin/sh
# Gathers the compiled sources into TARGET/src, the one source root of the pom:
# src/main/java and the stand-ins of stubs/, less the files of the pom's exclusion
# list (paths relative to src/main/java, or stubs/... for a stand-in, one a line), which don't
# compile yet.
#   sources.sh BASEDIR TARGET EXCLUDED
set -eu
B=$1 T=$2 EXCLUDED=${3:-}
rm -rf "$T/src"; mkdir -p "$T/src"
cp -R "$B/src/main/java/." "$T/src/"
if [ -d "$B/stubs" ]; then
  (cd "$B/stubs" && find . -name '*.java' -o -name '*.kt' | while read -r f; do
    mkdir -p "$T/src/$(dirname "$f")"; cp "$f" "$T/src/$f"; done)
fi
printf '%s\n' "$EXCLUDED" | while read -r f; do
  [ -n "$f" ] || continue
  case "$f" in
    stubs/*) [ -e "$B/$f" ] || echo "sources.sh: excluded file not found: $f" >&2
             rm -f "$T/src/${f#stubs/}" ;;
    *) [ -e "$B/src/main/java/$f" ] || echo "sources.sh: excluded file not found: $f" >&2
       rm -f "$T/src/$f" ;;
  esac
done
