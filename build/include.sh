#!/usr/bin/env bash
# Build step (process-sources): copies the files of src/main/java that match the regex $2 into the
# compiled copy $1, past the pom's exclusion list; used while bringing files into the build.
set -euo pipefail
[ -n "${2:-}" ] || exit 0
cd src/main/java
find . -type f | sed 's|^\./||' | grep -E -- "$2" | while read -r f; do mkdir -p "$1/$(dirname "$f")"; cp "$f" "$1/$f"; done
