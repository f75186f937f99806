#!/usr/bin/env bash
# Developer check without Maven: links the resources and compiles every source file the pom does not
# exclude (plus stubs/java and test sources with -t) into /tmp/check-NAME, printing javac's errors.
# Usage: bash build/check.sh NAME [-t]   (run `mvn -q generate-sources` once first so target/aar-files and target/classes hold the libraries)
set -u
name=${1:?name}; root=$(cd "$(dirname "$0")/.." && pwd); out=/tmp/check-$name
mkdir -p "$out" && ln -sfn "$root/target/aar-files" "$out/aar-files"
java "$root/build/LinkResources.java" package=com.velromex.tv target="$out" src="$root/src/main" 2>&1 | grep -v '^max res' || true
[ -f "$out/generated-sources/r/com/velromex/tv/R.java" ] || { echo "aapt failed"; exit 1; }
[ -f "$out/cp.txt" ] || (cd "$root" && mvn -q -B dependency:build-classpath -Dmdep.outputFile="$out/cp.txt" >/dev/null)
excl=$(grep -o '<exclude>[^<]*</exclude>' "$root/pom.xml" | sed 's/<[^>]*>//g')
files=$( (cd "$root/src/main/java" && find . -name '*.java' | sed 's|^\./||' | grep -vxF -f <(echo "$excl") | sed "s|^|$root/src/main/java/|"); find "$root/stubs/java" "$out/generated-sources/r" -name '*.java')
cp="$root/target/classes:$(cat "$out/cp.txt")"
if [ "${2:-}" = "-t" ]; then files="$files $(find "$root/src/test/java" "$root/stubs/server" -name '*.java' 2>/dev/null)"; fi
rm -rf "$out/classes" && mkdir -p "$out/classes"
javac -Xmaxerrs 5000 -nowarn -proc:none -encoding UTF-8 -d "$out/classes" -cp "$cp" -sourcepath /tmp/empty-src $files 2>&1 | grep -v '^Note:'
