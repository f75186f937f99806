#!/usr/bin/env bash
# Developer helper: runs Maven on a private copy of the work tree (/tmp/pt-NAME), so several
# developers can build and test at once. Usage: bash build/private-test.sh NAME test -Dtest=SomeTest
set -u
name=${1:?name}; shift
root=$(cd "$(dirname "$0")/.." && pwd); copy=/tmp/pt-$name
mkdir -p "$copy"
rsync -a --delete --exclude target --exclude .git "$root/" "$copy/"
cd "$copy" && mvn -q -B "$@"
