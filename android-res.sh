#!/bin/bash
# Android resource + AAR step, called by Maven (exec-maven-plugin, phase generate-sources):
#   bash android-res.sh <basedir> <build directory>
# Needs Debian's aapt (aapt2), android-framework-res and unzip.
set -euo pipefail
shopt -s nullglob
BASE=$1
OUT=$2
MANIFEST="$BASE/src/main/AndroidManifest.xml"
PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
TABLES="$BASE/src/main/java/${PKG//.//}"

# 1. Unpack each AAR that maven-dependency-plugin copied into a folder of its own.
for aar in "$OUT"/aar/main/*.aar "$OUT"/aar/test/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && unzip -q "$aar" -d "$dir"
done

# 2. Maven puts no AAR on a class path: unzip each classes.jar (and libs/*.jar) into
#    target/classes (main AARs) or target/test-classes (test AARs).
mkdir -p "$OUT/classes" "$OUT/test-classes"
for j in "$OUT"/aar/main/*/classes.jar "$OUT"/aar/main/*/libs/*.jar; do
  unzip -qo "$j" -d "$OUT/classes"
done
for j in "$OUT"/aar/test/*/classes.jar "$OUT"/aar/test/*/libs/*.jar; do
  unzip -qo "$j" -d "$OUT/test-classes"
done

# 3. Stable ids: the first commit's R$<type> tables give every id its number; names the code
#    uses only as numbers (mipmaps, strings) are pinned in src/main/stable-ids.txt.
IDS="$OUT/stable-ids.txt"
{
  for t in "$TABLES"/R\$*.java; do
    type=${t##*R\$}; type=${type%.java}
    [ "$type" = styleable ] && continue
    sed -n "s/.*public static final int \([A-Za-z0-9_]*\) = \(0x[0-9a-fA-F]*\|[0-9]*\);.*/\1 \2/p" "$t" |
      while read -r name value; do printf '%s:%s/%s = 0x%08x\n' "$PKG" "$type" "$name" "$((value))"; done
  done
  cat "$BASE/src/main/stable-ids.txt"
} > "$IDS"

# 4. Compile every res/ folder (AARs first, the app last) to flat files.
FLAT="$OUT/res-flat"
rm -rf "$FLAT" && mkdir -p "$FLAT"
inputs=()
for d in "$OUT"/aar/main/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  name=$(basename "$d")
  aapt2 compile --dir "$d/res" -o "$FLAT/$name.zip"
  inputs+=(-R "$FLAT/$name.zip")
done
aapt2 compile --dir "$BASE/src/main/res" -o "$FLAT/app.zip"
inputs+=(-R "$FLAT/app.zip")

# 5. Link against the platform's framework-res.apk. R.java is generated for the app package, for
#    every AAR package (their classes use their own R) and for the other R packages the code imports.
#    pl.droidsonroids.gif keeps its own hand-kept R$attr/R$styleable, so no R is generated for it.
extra=$( { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$OUT"/aar/main/*/AndroidManifest.xml;
           printf '%s\n' cn.bar com.mobile.auth com.wildma.idcardcamera; } |
         grep -vx 'pl.droidsonroids.gif' | sort -u | paste -sd: -)
assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
GEN="$OUT/generated-sources/r"
rm -rf "$GEN" && mkdir -p "$GEN"
aapt2 link -I "$FRAMEWORK" \
  --manifest "$MANIFEST" \
  --java "$GEN" -o "$OUT/app.ap_" \
  --auto-add-overlay --no-version-vectors \
  --extra-packages "$extra" \
  --stable-ids "$IDS" \
  "${assets[@]}" "${inputs[@]}"

# Fail early if a pinned id that a resource now has was given another number.
R="$GEN/${PKG//.//}/R.java"
awk '/public static final class / {t=$5} /public static final int [A-Za-z0-9_]+=/ {
       split($5, kv, "="); sub(/;.*/, "", kv[2]); print t "/" kv[1], kv[2] }' "$R" |
  awk -v pkg="$PKG" 'NR==FNR {got[pkg ":" $1]=$2; next}
       { name=$1; gsub(/\./, "_", name); if ((name in got) && tolower(got[name]) != tolower($3)) {
           print "stable id not applied: " $1 " = " $3 " (got " got[name] ")" > "/dev/stderr"; bad=1 } }
       END {exit bad}' - "$IDS"

# 6. Tell Robolectric where the linked resources are (read from the test class path).
CFG="$OUT/test-classes/com/android/tools"
mkdir -p "$CFG"
cat > "$CFG/test_config.properties" <<CFGEOF
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/app.ap_
android_custom_package=$PKG
CFGEOF
