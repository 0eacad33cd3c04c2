#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, right after dependency:copy-dependencies
# has put every AAR (direct and transitive) in $OUT/aar/<scope>/.
#  - each AAR's classes.jar (+ libs/*.jar) is unzipped into target/classes
#    (test-scope AARs: into target/test-classes)
#  - aapt merges src/main/res with every compile/runtime AAR's res/ and writes
#    R.java for cn.yzgx plus every AAR package with a non-empty R.txt, and the
#    resource APK target/app-res.ap_ (with src/main/assets) that Robolectric loads.
set -euo pipefail
BASE=$1 OUT=$2
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
EXP=$OUT/aar-exploded GEN=$OUT/generated-sources/r
rm -rf "$EXP" "$GEN"; mkdir -p "$EXP" "$GEN" "$OUT/classes" "$OUT/test-classes"
res=(-S "$BASE/src/main/res") pkgs=()
for aar in "$OUT"/aar/*/*.aar; do
  scope=$(basename "$(dirname "$aar")") dest=$OUT/classes
  if [ "$scope" = test ]; then dest=$OUT/test-classes; fi
  d=$EXP/$scope/$(basename "$aar" .aar)
  mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest"; fi
  done
  if [ "$scope" = test ]; then continue; fi
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done
assets=(); if [ -d "$BASE/src/main/assets" ]; then assets=(-A "$BASE/src/main/assets"); fi
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" "${res[@]}" "${assets[@]}" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)" \
  -J "$GEN" -F "$OUT/app-res.ap_"
rm -rf "$OUT/aar"   # copy-dependencies re-copies each build: a dropped dependency leaves nothing behind
