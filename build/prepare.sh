#!/usr/bin/env bash
# Build step run by Maven (antrun, phase generate-sources):
#  1. unpacks the AARs copied by maven-dependency-plugin onto the class path,
#  2. runs Debian's aapt over the app's res/ and the AARs' res/ to make R and a resources apk,
#     pinning the ids of the two committed library R classes (res/values/public.xml).
set -euo pipefail
cd "$(dirname "$0")/.."
T=$(realpath -m "${1:-target}")
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1 = folder of copied AARs, $2 = classes folder, $3 = folder for unpacked AARs
  mkdir -p "$2" "$3"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dest="$3/$name"
    if [ ! -d "$dest" ]; then
      mkdir -p "$dest"
      (cd "$dest" && jar xf "$aar")
    fi
    [ -e "$2/.unpacked-$name" ] && continue
    for j in "$dest"/classes.jar "$dest"/libs/*.jar; do
      [ -e "$j" ] || continue
      (cd "$2" && jar xf "$j")
    done
    rm -rf "$2/META-INF"
    touch "$2/.unpacked-$name"
  done
}
unpack "$T/aar" "$T/classes" "$T/aar-unpacked"
unpack "$T/aar-test" "$T/test-classes" "$T/aar-test-unpacked"

# resource folders: the app first, then material, appcompat, appcompat-resources, then the rest
RES=("-S" "$T/res-app")
EXTRA=()
ordered=$( (ls -d "$T"/aar-unpacked/material-* "$T"/aar-unpacked/appcompat-1* "$T"/aar-unpacked/appcompat-resources-* 2>/dev/null;
            ls -d "$T"/aar-unpacked/* ) | awk '!seen[$0]++')
for d in $ordered; do
  [ -d "$d/res" ] && RES+=("-S" "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    case "$pkg" in androidx.cardview|com.google.android.gms.maps|"") ;; *) EXTRA+=("$pkg") ;; esac
  fi
done
EXTRA_PKGS=$(IFS=:; echo "${EXTRA[*]}")

rm -rf "$T/res-app" "$T/generated-sources/r" && mkdir -p "$T/generated-sources/r" "$T/res"
cp -r src/main/res "$T/res-app"
PUB="$T/res-app/values/public.xml"

# pass 1 without public.xml: list each type, then pin the first name of every type the committed
# ids don't use at 0x7fTT0000 with a free TT (aapt v1 wants type 0x01 to be attr or empty)
mv "$PUB" "$T/public.xml.committed"
aapt package -f --no-crunch --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  "${RES[@]}" -F "$T/res/pass1.ap_" >/dev/null
aapt dump resources "$T/res/pass1.ap_" > "$T/res/pass1.txt"
python3 - "$T/public.xml.committed" "$T/res/pass1.txt" "$PUB" <<'EOF'
import re, sys
committed, dump, out = sys.argv[1:4]
text = open(committed).read()
used = {int(m, 16) >> 16 & 0xff for m in re.findall(r'id="0x([0-9a-f]+)"', text)}
pinned = set(re.findall(r'type="(\w+)"', text))
first = {}
for m in re.finditer(r'spec resource 0x[0-9a-f]+ [\w.]+:(\w+)/([\w.]+):', open(dump).read()):
    first.setdefault(m.group(1), m.group(2))
free = (t for t in range(2, 0x60) if t not in used and t != 0x01)
pins = ''.join(f'    <public type="{t}" name="{n}" id="0x7f{next(free):02x}0000"/>\n'
               for t, n in first.items() if t not in pinned)
open(out, 'w').write(text.replace('</resources>', pins + '</resources>'))
EOF

aapt package -f -m --no-crunch --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  "${RES[@]}" $( [ -d src/main/assets ] && echo -A src/main/assets ) --custom-package com.evvitor.mobilepos --extra-packages "$EXTRA_PKGS" \
  -J "$T/generated-sources/r" -F "$T/res/resources.ap_"
